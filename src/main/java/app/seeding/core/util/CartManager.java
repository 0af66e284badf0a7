package app.seeding.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brirera.acsqzc.model.SeedingModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/**
 * Opens a product in its shopping app (its deeplink, in the app the product names), or its link in
 * a browser where that app is missing; keeps the products the user has added.
 */
public class CartManager {
    private static final CartManager INSTANCE = new CartManager();

    public static CartManager getInstance() {
        return INSTANCE;
    }

    public void openProduct(Context context, SeedingModel.ProductsBean product) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(product.getDeeplink())) {
            intent.setData(Uri.parse(product.getDeeplink()));
            if (!TextUtils.isEmpty(product.getApp())) {
                intent.setPackage(product.getApp());
            }
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                AppLog.log("CartManager", "no app for " + product.getApp());
            }
        }
        if (!TextUtils.isEmpty(product.getLink())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getLink()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Adds the product to the kept list ("seeding_cart") and opens it. */
    public void addProduct(Context context, SeedingModel.ProductsBean product) {
        String kept = SettingsStore.getInstance().getString("seeding_cart");
        JsonArray cart = kept.isEmpty() ? new JsonArray() : JsonParser.parseString(kept).getAsJsonArray();
        cart.add(new Gson().toJsonTree(product));
        SettingsStore.getInstance().putString("seeding_cart", cart.toString());
        openProduct(context, product);
    }
}
