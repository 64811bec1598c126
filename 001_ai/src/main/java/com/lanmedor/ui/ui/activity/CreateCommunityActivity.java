package com.lanmedor.ui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import com.lanmedor.ai.ui.fragment.AutoCreateCommunityFragment;
import com.lanmedor.ai.ui.fragment.RetryWithPromptFragment;
import com.lanmedor.core.R;
import com.lanmedor.core.common.Utility;
import com.lanmedor.core.core.interfaces.ResponseListener;
import com.lanmedor.core.data.model.BrandModel;
import com.lanmedor.core.data.model.CategoryModel;
import com.lanmedor.core.data.remote.webservices.BaseAPIService;
import com.lanmedor.core.other.AiActivityNavigatorListener;
import com.lanmedor.core.other.NavigatorRegistry;
import com.lanmedor.core.ui.activity.AppCompatEmbedActivity;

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
public class CreateCommunityActivity extends AppCompatEmbedActivity {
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
    private View details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is kept across re-creation so restored fragments find their container again.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        // The details sit in the container under the flow's fragments until they are generated.
        details = getLayoutInflater().inflate(R.layout.layout_ai_generated_details, container, false);
        container.addView(details);
        details.findViewById(R.id.btnRetryWithPrompt).setOnClickListener(v -> {
            AiActivityNavigatorListener navigator = NavigatorRegistry.getAiNavigator();
            if (navigator != null) navigator.openRetryWithPromptFragment(this, containerId);
        });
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
        new BaseAPIService(this, "community/generate", Utility.getRequestBody(body.toString()), true,
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject data = new JSONObject(response).getJSONObject("data");
                            attemptTrackingId = data.optString("tracking_id");
                            showDetails(data.optString("name"), data.optString("description"));
                        } catch (JSONException e) {
                            onFailure(response);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(CreateCommunityActivity.this, R.string.sm_wr, Toast.LENGTH_SHORT).show();
                    }
                }, "POST", true);
    }

    /** Shows the generated details over the flow; a finished retry prompt is closed first. */
    private void showDetails(String name, String description) {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0 && "retry-with-prompt".equals(fm.getBackStackEntryAt(count - 1).getName())) fm.popBackStack();
        ((TextView) details.findViewById(R.id.tvGeneratedName)).setText(name);
        ((TextView) details.findViewById(R.id.tvGeneratedDesc)).setText(description);
        details.setVisibility(View.VISIBLE);
        details.bringToFront();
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
