package com.lanmedor.ui.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;

import com.lanmedor.ai.ui.fragment.AutoCreateCommunityFragment;
import com.lanmedor.ai.ui.fragment.RetryWithPromptFragment;
import com.lanmedor.core.R;
import com.lanmedor.core.data.model.BrandModel;
import com.lanmedor.core.data.model.CategoryModel;
import com.lanmedor.core.other.AiActivityNavigatorListener;
import com.lanmedor.core.other.NavigatorRegistry;
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Host screen for creating a community. Started with "isAutoCreate" = true it shows the AI
 * auto-create flow (through the registered AI navigator) in its own container; the flow's
 * fragments fill in the brand, category, location and contacts here and then call
 * generateCommunityDetails().
 */
public class CreateCommunityActivity extends AppCompatEmbedActivity {
    private static final String TAG = "CreateCommunity";
    private static final String KEY_CONTAINER_ID = "containerId";

    private int containerId;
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
        // The id is kept across re-creation so restored fragments find their container again.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        setContentView(container);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backManage();
            }
        });

        if (savedInstanceState == null && getIntent().getBooleanExtra("isAutoCreate", false)) {
            AiActivityNavigatorListener navigator = NavigatorRegistry.getAiNavigator();
            if (navigator != null) {
                navigator.openAutoCreateCommunityFragment(this, containerId);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    /** Back steps out of the top fragment (e.g. the retry prompt); from the first one it closes. */
    public void backManage() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    /**
     * Takes what the flow has collected. Each call is a new attempt with its own tracking id.
     */
    public void generateCommunityDetails() {
        attemptTrackingId = UUID.randomUUID().toString();
        Log.d(TAG, "generateCommunityDetails attempt=" + attemptTrackingId
                + " brand=" + (selectedBrand != null ? selectedBrand.getBrandId() : "none")
                + " category=" + (selectedCategory != null ? selectedCategory.getTitle() : "none")
                + " location=" + latitude + "," + longitude
                + " contacts=" + (selectedContactList != null ? selectedContactList.size() : 0)
                + " prompt=" + communityDescRetry);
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
