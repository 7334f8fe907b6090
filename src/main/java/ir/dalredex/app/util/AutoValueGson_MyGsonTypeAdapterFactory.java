/*
 * A Gson type adapter factory that hands out the adapters built by Name, Profile and Ribot, for
 * those types and their subtypes. MyGsonTypeAdapterFactory.create returns an instance of it.
 */
package ir.dalredex.app.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import ir.dalredex.app.data.model.Name;
import ir.dalredex.app.data.model.Profile;
import ir.dalredex.app.data.model.Ribot;

@SuppressWarnings("all")
public final class AutoValueGson_MyGsonTypeAdapterFactory extends MyGsonTypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // isAssignableFrom also matches subclasses, so a subclass of Name gets Name's adapter. The
        // checks run in order and the first match wins.
        if (Name.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Name.typeAdapter(gson);
        }
        if (Profile.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Profile.typeAdapter(gson);
        }
        if (Ribot.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Ribot.typeAdapter(gson);
        }
        // Returning null tells Gson that this factory does not handle the type, so Gson goes on to
        // its other factories.
        return null;
    }
}
