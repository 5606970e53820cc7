/*
 * Lists the reviews held in the static response, which is set before launch and restored from the
 * instance state. Adding a review takes several steps: a guest logs in first, then the user's
 * orders are fetched. Only a successful order for this restaurant opens ReviewAddActivity. When
 * that form returns RESULT_OK, the comments are fetched again and the list is rebuilt from the new
 * response. Restaurant owners never see the add button.
 */
package com.Obmebex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.RestoratorReviewsAdapter;
import com.Obmebex.etc.Log;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetRestComments;
import com.Obmebex.http.GetUserOrders;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Comment;
import com.Obmebex.model.CommentsResponse;
import com.Obmebex.model.Order;
import com.Obmebex.model.OrdersResponse;

public class ReviewsActivity extends BaseActivity {
	public static final String TAG = ReviewsActivity.class.getSimpleName();
	/**
	 * Keeps the review form's result apart from the login request code RUN_ADD_REVIEW_AFTER_AUTH.
	 */
	private static final int REVIEW_ADD_ACTIVITY = 66666;

	private TextView RestCommentEmpty;
	private Button btnAddReview;
	private ListView listView;
	RestoratorReviewsAdapter adapter;
	Comment comment;
	int position;
	private String CommentsResponseKey = "CommentsResponseKey";

	public static CommentsResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.layout_reviews);
		RestCommentEmpty = (TextView) findViewById(R.id.RestCommentEmpty);
		btnAddReview = (Button) findViewById(R.id.btnAddReview);
		listView = (ListView) findViewById(R.id.listView);
		setDeffTypeface();
		// Restores the response saved below so initListView has data after recreation.
		if (savedInstanceState != null) {
			response = (CommentsResponse) savedInstanceState.getSerializable(CommentsResponseKey);
		}
		initListView();
		if (Auth.isRestorator()) {
			btnAddReview.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(CommentsResponseKey, response);
	}

	public void btnBack(View v) {
		inBackPress = true;
		finish();
	}

	final void initListView() {
		adapter = new RestoratorReviewsAdapter(context, adapterHandler, response);
		listView.setAdapter(adapter);
		// An empty comment list shows the empty label and keeps the list's layout space.
		if (response.getList().isEmpty()) {
			listView.setVisibility(View.INVISIBLE);
			RestCommentEmpty.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			RestCommentEmpty.setVisibility(View.GONE);
		}

	}

	public void btnAddReview(View v) {
		if (!Auth.isAuth()) {
			// A guest logs in first; a successful login returns as RUN_ADD_REVIEW_AFTER_AUTH and
			// continues to the order check.
			runActivityForRes(LoginActivity.class, MainActivity.RUN_ADD_REVIEW_AFTER_AUTH);
		} else {
			featchUserOrders();
		}
	}

	private Handler adapterHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			String work = (String) msg.obj;
			// Records the tapped row's position and comment; no request or screen follows from it.
			position = msg.arg1;
			comment = adapter.getItem(position);
			work.equals("click");

		};
	};

	/* =================== get user orders =============== */
	private void featchUserOrders() {
		showWhaitDialog();
		GetUserOrders getUserOrders = new GetUserOrders(context, getUserOrdersAsyncHandler);
		// Orders are looked up by the current user's uid, so this needs a logged-in user.
		getUserOrders.user_id = Auth.getUser().getUid();
		getUserOrders.execute();
	}

	private AsyncHandler getUserOrdersAsyncHandler = new AsyncHandler(this) {
		public void wokr(android.os.Message msg) {
			OrdersResponse orderResponse = (OrdersResponse) msg.obj;
			// The first order that matches this restaurant and is successful opens the form and
			// returns. For example, one failed and one successful order for this restaurant still
			// open the form. If no order qualifies, the not-successful message is shown.
			for (Order order : orderResponse.getList()) {
				if (order.getRest_id().equals(response.getRest_id())) {
					if (order.isSuccsess()) {
						ReviewAddActivity.rest_id = response.getRest_id();
						runActivityForRes(ReviewAddActivity.class, REVIEW_ADD_ACTIVITY);
						return;
					}
				}
			}
			ReviewsActivity.this.showMessage(R.string.rest_commnet_not_success);
		}
	};

	/* =================== get comments =============== */
	private void featchReviews() {
		showWhaitDialog();
		GetRestComments getRestComments = new GetRestComments(context, getRestCommentsAsyncHandler);
		getRestComments.rest_id = response.getRest_id();
		getRestComments.execute();
	}

	private AsyncHandler getRestCommentsAsyncHandler = new AsyncHandler(this) {
		public void wokr(android.os.Message msg) {
			// Replacing the static response also means the next saved state holds the fresh
			// comments.
			response = (CommentsResponse) msg.obj;
			initListView();
		}
	};

	/* =================== activity result =============== */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. A login opens the order check, and a saved review
		// triggers a reload.
		if (resultCode == RESULT_OK) {
			if (requestCode == MainActivity.RUN_ADD_REVIEW_AFTER_AUTH) {
				featchUserOrders();
			}
			if (requestCode == REVIEW_ADD_ACTIVITY) {
				featchReviews();
			}
		}
	}
}
