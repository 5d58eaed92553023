package app.ui.base;

import app.base.BaseActivity;

import app.ui.binding.RecyclerLayoutBinding;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ViewMetrics;

import com.mirotra.icebox.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Shows a RecyclerView inside a bottom sheet. Subclasses supply the adapter and the sheet size as
 * a fraction of screen height.
 */
public abstract class BottomSheetActivity extends BaseActivity {

    private RecyclerLayoutBinding binding;
    private BottomSheetBehavior<RecyclerView> bottomSheetBehavior;

    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout headerLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View scrimView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(
                this, R.layout.activity_recycler_layout);
        toolbar = findViewById(R.id.toolbar);
        headerLayout = findViewById(R.id.headerLayout);
        recyclerView = findViewById(R.id.RecyclerView);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        scrimView = findViewById(R.id.scrim);

        bottomSheetBehavior = BottomSheetBehavior.from(recyclerView);

        ViewMetrics viewMetrics = ViewMetrics.forContext(this);
        binding.setModel(viewMetrics);
        ViewMetrics.attach((ViewGroup) binding.getRoot(), viewMetrics);

        //noinspection Convert2MethodRef
        scrimView.setOnClickListener((v) -> onScrimClicked(v));

        // The value is screen height times getSheetRatio(), truncated to int; e.g. 2000 × 0.45 =
        // 900.
        bottomSheetBehavior.setPeekHeight((int) (getScreenHeight() * getSheetRatio()));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        toolbar
                                .animate()
                                .alpha(0f);
                        break;
                    // Hiding the sheet closes the activity. onBackPressed relies on this when it
                    // passes STATE_HIDDEN.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        toolbar.setAlpha(0f);
                        finish();
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        toolbar
                                .animate()
                                .alpha(1f);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        setSupportActionBar(toolbar);

        //noinspection Convert2MethodRef
        toolbar.setNavigationOnClickListener((v) -> onNavigationClick(v));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause finishes the activity. The scrim is cleared first so it does not stay visible
        // while the activity closes.
        scrimView.setAlpha(0f);
        finish();
    }

    private void onScrimClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        // The adapter is created in the background and attached through runUntilDestroy.
        // expandedHeightDp (840) is passed as the scrim delay.
        super.onResume();
        //noinspection Convert2MethodRef
        runOnBackground((m) -> onCreateAdapter(m));
        //noinspection Convert2MethodRef
        runDelayedUntilDestroy(() -> showScrim(), expandedHeightDp);
    }

    private boolean onCreateAdapter(Message msg) {
        RecyclerView.Adapter adapter = createAdapter();
        //noinspection Convert2MethodRef
        runUntilDestroy(() -> onAdapterReady(adapter));
        return false;
    }

    private void onAdapterReady(RecyclerView.Adapter adapter) {
        setupRecyclerView(adapter);
    }

    protected abstract RecyclerView.Adapter createAdapter();

    private void setupRecyclerView(RecyclerView.Adapter adapter) {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void showScrim() {
        scrimView
                .animate()
                .alpha(1f)
                .setDuration(600)
                .start();
    }

    @Override
    public void onBackPressed() {
        // recyclerView is null only before onCreate has bound it; in that case the default back
        // handling runs.
        if (recyclerView == null) {
            super.onBackPressed();
        } else {
            // 检测当前状态
            if (headerLayout.getAlpha() != 0f) {
                // While the header has nonzero alpha, back hides the sheet instead, and the
                // STATE_HIDDEN callback then finishes the activity.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                super.onBackPressed();
            }
        }
    }

    protected abstract float getSheetRatio();

    /**
     * 点击导航返回按钮
     * @param v 视图
     */
    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * Of these instance constants, only expandedHeightDp is read in this class, as the scrim
     * delay.
     */
    public final int collapsedHeightDp = 240;
    public final int halfExpandedHeightDp = 600;
    public final int expandedHeightDp = 840;

    protected Toolbar getToolbar() {
        return toolbar;
    }
}
