package com.lanmedor.ui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;


import com.lanmedor.ai.ui.fragment.AutoCreateCommunityFragment;
import com.lanmedor.ai.ui.fragment.RetryWithPromptFragment;
import com.lanmedor.core.data.model.BrandModel;
import com.lanmedor.core.data.model.CategoryModel;
import com.lanmedor.core.other.AiActivityNavigatorListener;
import com.lanmedor.core.other.NavigatorRegistry;
import com.lanmedor.core.ui.activity.AiFlowHostActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Host screen for creating a community. Started with "isAutoCreate" = true it shows the AI
 * auto-create flow (through the registered AI navigator) in its own container; the flow's
 * fragments fill in the brand, category, location and contacts here and then call
 * generateCommunityDetails(), which shows the generated name and description with a "retry with a
 * prompt" action.
 */
public class CreateCommunityActivity extends AiFlowHostActivity {
    private AutoCreateCommunityFragment autoCreateCommunityFragment;
    private RetryWithPromptFragment retryWithPromptFragment;
    private double latitude;
    private double longitude;
    private BrandModel selectedBrand;
    private CategoryModel selectedCategory;
    private ArrayList<?> selectedContactList;
    private String communityDescRetry = "";
    private String attemptTrackingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpFlowContainer(savedInstanceState);
        if (savedInstanceState == null && getIntent().getBooleanExtra("isAutoCreate", false)) {
            AiActivityNavigatorListener navigator = NavigatorRegistry.getAiNavigator();
            if (navigator != null) {
                navigator.openAutoCreateCommunityFragment(this, containerId);
            }
        }
    }

    @Override
    protected void openRetryFragment(AiActivityNavigatorListener navigator, int containerId) {
        navigator.openRetryWithPromptFragment(this, containerId);
    }

    /**
     * Sends what the flow has collected to the backend's community generation (POST
     * community/generate): brand, category, location (when fetched), the picked contacts and the
     * retry prompt (when set). Each call is a new attempt; its tracking id comes back with the
     * generated name and description, which are then shown.
     */
    public void generateCommunityDetails() {
        JSONObject body = new JSONObject();
        try {
            if (selectedBrand != null && selectedBrand.getBrandId() != 0) body.put("brand_id", selectedBrand.getBrandId());
            if (selectedCategory != null) {
                body.put("category_id", selectedCategory.getEntityId());
                body.put("category", selectedCategory.getTitle());
            }
            // 0.0 means "not fetched" (see AutoCreateCommunityFragment)
            if (latitude != 0.0 || longitude != 0.0) {
                body.put("latitude", latitude);
                body.put("longitude", longitude);
            }
            body.put("contacts", ContactsSyncActivity.toJson(selectedContactList));
            if (!TextUtils.isEmpty(communityDescRetry)) body.put("description", communityDescRetry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        generateDetails("community/generate", body, data -> attemptTrackingId = data.optString("tracking_id"));
    }

    public AutoCreateCommunityFragment getAutoCreateCommunityFragment() {
        return autoCreateCommunityFragment;
    }

    public void setAutoCreateCommunityFragment(AutoCreateCommunityFragment autoCreateCommunityFragment) {
        this.autoCreateCommunityFragment = autoCreateCommunityFragment;
    }

    public RetryWithPromptFragment getRetryWithPromptFragment() {
        return retryWithPromptFragment;
    }

    public void setRetryWithPromptFragment(RetryWithPromptFragment retryWithPromptFragment) {
        this.retryWithPromptFragment = retryWithPromptFragment;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public BrandModel getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(BrandModel selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public CategoryModel getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(CategoryModel selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public void setSelectedContactList(ArrayList<?> selectedContactList) {
        this.selectedContactList = selectedContactList;
    }

    public void setCommunityDescRetry(String communityDescRetry) {
        this.communityDescRetry = communityDescRetry;
    }

    /** Tracking id of the latest generateCommunityDetails() attempt; null before the first. */
    public String getAttemptTrackingId() {
        return attemptTrackingId;
    }
}
