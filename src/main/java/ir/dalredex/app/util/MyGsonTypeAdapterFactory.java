/*
 * An abstract Gson type adapter factory; its static create returns the AutoValueGson subclass that
 * supplies the model adapters.
 */
package ir.dalredex.app.util;

import com.google.gson.TypeAdapterFactory;

public abstract class MyGsonTypeAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new AutoValueGson_MyGsonTypeAdapterFactory();
    }
}
