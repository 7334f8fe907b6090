/*
 * AutoValue wrapper around one Profile. DatabaseHelper stores and rebuilds these through the
 * profile's email and name, and typeAdapter serves Gson.
 */
package ir.dalredex.app.data.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Ribot {
    public abstract Profile profile();

    public static Ribot create(Profile profile) {
        return new AutoValue_Ribot(profile);
    }

    public static TypeAdapter<Ribot> typeAdapter(Gson gson) {
        return new AutoValue_Ribot.GsonTypeAdapter(gson);
    }
}
