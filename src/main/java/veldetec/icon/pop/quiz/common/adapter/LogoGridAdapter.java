/*
 * Supplies grid cells for a list of words, each showing either the word's image or its 1-based
 * position, plus a check mark when the word is guessed. Which of the two is shown, and where
 * images are loaded from, are read from ProjectConstants for the activity on every getView call.
 */
package veldetec.icon.pop.quiz.common.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.graphics.DrawableUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;

import java.util.ArrayList;

public class LogoGridAdapter extends BaseAdapter {
	static final String TAG = "LogoGridAdapter";
	private Activity mAct;
	private ArrayList<Word> mWords;
	LayoutInflater mLi;

	public LogoGridAdapter(Activity act, ArrayList<Word> words) {
		this.mAct = act;

		this.mWords = words;
		mLi = LayoutInflater.from(this.mAct);
	}

	/**
	 * Only replaces the reference, so callers must call notifyDataSetChanged for the grid to
	 * redraw.
	 */
	public void setWords(ArrayList<Word> words) {
		mWords = words;
	}

	public int getCount() {
		return mWords.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// build or reuse the grid cell for the word at this position
	public View getView(int position, View convertView, ViewGroup parent) {
		Word word = mWords.get(position);
		if (convertView == null) {
			// if it's not recycled, initialize some attributes

			int layout = ProjectConstants.getLogoGridAdapterLayout(mAct);
			convertView = mLi.inflate(layout, null);
			// Layout adjustment runs only on freshly inflated cells, because recycled ones were
			// already adjusted.
			LayoutAdjuster.adjustAll(mAct, convertView);

		}

		if (ProjectConstants.hmShowIconImageInIconListPage(mAct)) {
			Bitmap bm = null;
			if (ProjectConstants.hmIsContentImagesInAssetFolder(mAct)) {
				// Asset images are read from GameProcessor.TAG_Images_Folder_In_Asset joined with
				// the word's image name, and otherwise the name is passed on to
				// readBitMapForPerformance.
				bm = DrawableUtil.getBitmapFromAsset(mAct, GameProcessor.TAG_Images_Folder_In_Asset + word.getImageName());
			} else {
				bm = DrawableUtil.readBitMapForPerformance(mAct,
						word.getImageName());
			}
			
			((ImageView) convertView.findViewById(R.id.logo_image_view)).setImageBitmap(bm);
			convertView.findViewById(R.id.logo_text_view).setVisibility(View.GONE);

		} else {
			
			// Cells without images show the position counting from 1, so the first word shows "1".
			convertView.findViewById(R.id.logo_image_view).setVisibility(View.GONE);
			
			((TextView) convertView.findViewById(R.id.logo_text_view)).setText(String.valueOf(position + 1));
			
		}
		
		// show the check mark only for guessed words
		if (word.mGuess) {
			// Both states are set explicitly because a recycled cell may still carry the previous
			// word's check mark.
			convertView.findViewById(R.id.logo_check_view).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.logo_check_view).setVisibility(View.GONE);
		}

		return convertView;
	}

}
