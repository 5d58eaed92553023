package app.ui.main;

import app.base.BaseActivity;

import app.ui.binding.RelativeBaseBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.mirotra.icebox.Entries;
import com.mirotra.icebox.R;

import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;

import recommend.RecommendAppView;

import app.model4.RankedItem;

import app.compat2.MiPushFrameworkItem;
import app.compat2.AppOpsItem;
import app.compat2.MiPushEnhanceItem;
import app.compat2.IceboxTurnerItem;

@SuppressLint("Registered")
public class IceboxListActivity extends BaseActivity {

    private RelativeBaseBinding binding;

    /**
     * Sorted ascending by score, so the lowest-scoring item is added to the layout first.
     */
    private List<RankedItem> loadSortedItems() {
        Context context = this.getApplicationContext();
        return RefStreams.of(new RankedItem[]{
                new MiPushFrameworkItem(),
                new AppOpsItem(),
                new MiPushEnhanceItem(),
                new IceboxTurnerItem()})
                .sorted((left, right) -> compareItems(context, left, right))
                .collect(Collectors.toList());
    }

    private static int compareItems(Context context, RankedItem left, RankedItem right) {
        // Scores are recomputed on every comparison, so computeScore may run several times per
        // item during one sort.
        return left.computeScore(context) - right.computeScore(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_relative_apps);
        // Only the first view gets false as the third argument; every later view gets true.
        boolean isFirst = true;
        for (RankedItem item : loadSortedItems()) {
            RecommendAppView view = new RecommendAppView(binding.contentLayout, item, !isFirst);
            binding.contentLayout.addView(view.view);
            isFirst = false;
        }
    }

    public static void openDetailActivity(Context context) {
        context.startActivity(new Intent(context, Entries.DetailActivity.class));
    }

}
