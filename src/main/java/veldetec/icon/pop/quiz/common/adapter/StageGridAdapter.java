/*
 * Feeds a grid with one cell per Stage: getView reuses a recycled cell or inflates and adjusts a
 * new one, then writes the stage number, guessed/total progress and lock visibility. getCount and
 * getItem read the same list, which setStagesDatasource swaps without notifying the grid.
 */
package veldetec.icon.pop.quiz.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.pojo.Stage;

import java.util.ArrayList;

/**
 * Builds one grid cell per stage: its number, how many of its words are guessed, and a lock mark
 * while it is locked.
 */
public class StageGridAdapter extends BaseAdapter {
	static final String TAG = "StageGridAdapter";
	private Activity mAct;
	private ArrayList<Stage> mStages;
	LayoutInflater mLi;

	public StageGridAdapter(Activity act, ArrayList<Stage> stages) {
		this.mAct = act;
		this.mStages = stages;
		mLi = LayoutInflater.from(this.mAct);
	}

	public void setStagesDatasource(ArrayList<Stage> stages) {
		mStages = stages;
	}

	public int getCount() {
		return mStages.size();
	}

	public Object getItem(int position) {
		return mStages.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids follow the list order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Stage stage = mStages.get(position);
		if (convertView == null) {
			convertView = mLi.inflate(R.layout.stage_item_layout, null);
			// Runs only on newly inflated cells, so a recycled cell is not adjusted again.
			LayoutAdjuster.adjustAll(mAct, convertView);
		}

		((TextView) convertView.findViewById(R.id.stage_number_text)).setText(String.valueOf(stage.mStage));
		((TextView) convertView.findViewById(R.id.stage_progress_text)).setText(stage.mGuessedCount + "/" + stage.mWordCount);
		// Both states are set because a recycled cell may keep the previous stage's lock; GONE
		// also frees the lock's space.
		convertView.findViewById(R.id.stage_lock_view).setVisibility(stage.isLocked() ? View.VISIBLE : View.GONE);

		return convertView;
	}

}
