package app.daldebex;

import com.google.gson.reflect.TypeToken;
import com.raldator.photo_travel.bean.ItemsBean;

import java.util.List;

/**
 * Gson type of the size list asset.
 */
public class ItemsTypeToken extends TypeToken<List<ItemsBean>> {
}
