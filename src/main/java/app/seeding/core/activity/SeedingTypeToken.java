package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.model.SeedingModel;
import com.google.gson.reflect.TypeToken;

/** The type of the cached feed, for Gson. */
public class SeedingTypeToken extends TypeToken<SeedingModel> {
    public SeedingTypeToken(SeedingMainActivity activity) {
    }
}
