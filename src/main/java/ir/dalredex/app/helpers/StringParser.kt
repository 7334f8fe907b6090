package ir.dalredex.app.helpers

import android.util.Log

import java.util.regex.Pattern

class StringParser {
    companion object {
        private val TAG = "StringParser"

        fun findCodeInSms(inputString: String): String?{
            Log.e(TAG, "findCodeInSms: inputString length<${inputString.length}>")
            // Matches the fixed prefix, a colon, then one or more digits.
            val pattern = Pattern.compile("\u0633\u0627\u0632\u06cc:\\d+")

            //remove newlines and spaces, to add support into finding multi-line strings.
            val matcher = pattern.matcher(inputString.replace("\n".toRegex(),"").replace(" ".toRegex(),""))

            // Only the first match is used; tabs and carriage returns are not removed, so they can
            // break a match.
            return if(matcher.find()){
                matcher.group(0).replace("\u0633\u0627\u0632\u06cc:","") // this removes the extra data before the code and only takes the code
            }else{
                Log.e(TAG, "findCodeInSms: failed to find the code")
                null
            }
        }
    }
}
