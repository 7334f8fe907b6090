/*
 * Immutable AutoValue pair of a Name and an email, with value equality. create rejects null, and
 * typeAdapter serves Gson.
 */
package ir.dalredex.app.data.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Profile {
    public abstract Name name();

    public abstract String email();

    public static Profile create(Name name, String email) {
        return new AutoValue_Profile(name, email);
    }

    public static TypeAdapter<Profile> typeAdapter(Gson gson) {
        return new AutoValue_Profile.GsonTypeAdapter(gson);
    }
}
