/*
 * Gson TypeToken that captures the generic type ArrayList<Banner>, so a JSON array can be parsed
 * into that list.
 */
package app.dialogs;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Banner;

import java.util.ArrayList;

public class BannerListType extends TypeToken<ArrayList<Banner>> {
    public BannerListType(HomeFragment homeFragment) {}
}
