/*
 * Form for reviewing the restaurant whose id is placed in the static rest_id before launch. A
 * comment and a rating the user actually chose are both required; the title may be empty. The
 * review is sent with AddReview using the logged-in email and password. On success the activity
 * finishes with RESULT_OK so the caller can reload its reviews; the back button returns
 * RESULT_CANCELED.
 */
package com.Obmebex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;

import com.Obmebex.etc.Log;
import com.Obmebex.http.AddReview;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.model.Auth;
import com.Obmebex.model.ServerResponse;

public class ReviewAddActivity extends BaseActivity {

	public static final String TAG = ReviewAddActivity.class.getSimpleName();

	private EditText editTitle;
	private EditText editComment;
	private RatingBar ratingBar;
	/**
	 * Set only by a user touch on the bar, so the bar's initial value never counts as a chosen
	 * rating.
	 */
	boolean ratingBarSeted = false;

	public static String rest_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.layout_review_add);
		editTitle = (EditText) findViewById(R.id.editTitle);
		editComment = (EditText) findViewById(R.id.editComment);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (fromUser) {
					ratingBarSeted = true;
				}
			}
		});
		setDeffTypeface();
	}

	public void btnBack(View v) {
		setResult(RESULT_CANCELED);
		inBackPress = true;
		finish();
	}

	public void btnOk(View v) {
		String title = editTitle.getText().toString().trim();
		String comment = editComment.getText().toString().trim();
		double rating = ratingBar.getRating();
		// Checks run in order: the comment first, then the rating. The first failure shows its
		// message and nothing is sent.
		if (comment.isEmpty()) {
			showMessage(R.string.add_comment);
			return;
		}
		if (!ratingBarSeted) {
			showMessage(R.string.add_rating);
			return;
		}
		hideKeyboard();
		showWhaitDialog();
		AddReview addReview = new AddReview(context, addReviewAsyncHandler);
		addReview.restaurant_id = rest_id;
		addReview.title = title;
		addReview.text = comment;
		// The cast drops fractions, so a rating of 3.5 is sent as 3.
		addReview.rating = (int) rating;
		addReview.email = Auth.getUser().getLogedEmail();
		addReview.password = Auth.getUser().getLogedPassword();
		addReview.execute();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view's window token in this window hides the keyboard; editTitle's is used.
		imm.hideSoftInputFromWindow(editTitle.getWindowToken(), 0);
	}

	private AsyncHandler addReviewAsyncHandler = new AsyncHandler(this) {
		public void wokr(android.os.Message msg) {
			ServerResponse result = (ServerResponse) msg.obj;
			if (result.isSuccess()) {
				// On a server error the form stays open with its text, so the user can retry.
				ReviewAddActivity.this.showMessage(R.string.add_comment_success);
				setResult(RESULT_OK);
				inBackPress = true;
				finish();
			} else {
				showMessage(result.getMsg());
			}
		};
	};
}
