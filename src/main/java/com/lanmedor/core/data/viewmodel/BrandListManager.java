/*
 * Process-wide singleton holding one brand list. callApiForBrandList sends GET brand/list, Gson
 * parses the response's "data" array, the list is refilled in place, and the current
 * BrandListInterface hears about it on the main thread. Because the same list object is kept and
 * refilled, a reference taken from getMasterBrandsArr sees each later load. The listener is read
 * when the response arrives, so it must be set before then.
 */
package com.lanmedor.core.data.viewmodel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmedor.core.core.interfaces.BrandListInterface;
import com.lanmedor.core.core.interfaces.ResponseListener;
import com.lanmedor.core.data.model.BrandModel;
import com.lanmedor.core.data.remote.webservices.BaseAPIService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** Keeps the list of brands the user can post as, loaded from the backend's "brand/list". */
public class BrandListManager {
    private static BrandListManager instance;

    /**
     * Final and never replaced; it is only cleared and refilled after a successful parse.
     */
    private final ArrayList<BrandModel> masterBrandsArr = new ArrayList<>();
    private BrandListInterface brandListInterface;

    public static synchronized BrandListManager getInstance() {
        if (instance == null) instance = new BrandListManager();
        return instance;
    }

    public ArrayList<BrandModel> getMasterBrandsArr() {
        return masterBrandsArr;
    }

    /**
     * One listener at a time: a new one replaces the old, and null stops notifications.
     */
    public void setBrandListInterface(BrandListInterface listener) {
        brandListInterface = listener;
    }

    /**
     * GET brand/list; the "data" array replaces the list, which then goes to the listener. On a
     * failure the listener gets the list as it stands.
     */
    public void callApiForBrandList(Context context) {
        // No query params, the flag is unused by BaseAPIService, and false for showProgress means
        // no dialog.
        new BaseAPIService(context, "brand/list", true, new HashMap<String, Object>(), new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    String data = new JSONObject(response).getJSONArray("data").toString();
                    ArrayList<BrandModel> brands = new Gson().fromJson(data, new TypeToken<ArrayList<BrandModel>>() {}.getType());
                    // Reached only after parsing succeeded, so a malformed body leaves the old
                    // list intact.
                    masterBrandsArr.clear();
                    masterBrandsArr.addAll(brands);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing worked, so the listener hears back on bad data too,
                // with the previous list.
                notifyListener();
            }

            @Override
            public void onFailure(String error) {
                // A network or HTTP failure also reports the list as it stands, unchanged.
                notifyListener();
            }
        }, "GET_DATA", false);
    }

    private void notifyListener() {
        if (brandListInterface != null) brandListInterface.onBrandsLoaded(masterBrandsArr);
    }
}
