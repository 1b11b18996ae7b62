/*
 * Lets the user reorder the sticker packs by dragging, and saves the result through
 * StickerOrderStore. onCreate shows a progress bar and starts LoadTask. The task builds one
 * OrderItem per store position in the background and arranges them by the saved order.
 * onDataLoaded then sets up the list, the done button and, on first use, a guide popup. Drags swap
 * entries of orderedItems, the same list the adapter shows, and done turns that list back into a
 * position string.
 */
package com.garreza.grid.photo.collage.editor.newsticker.setorder;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerIconLoader;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;

import app.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetOrderActivity extends TemplatePicFragmentActivityUtils {

	private OrderAdapter adapter;
	private RecyclerView recyclerView;
	PopupWindow guidePopup;
	View guideView;
	/**
	 * allItems is indexed by store position; orderedItems holds the same objects in display order,
	 * and drags rearrange only orderedItems.
	 */
	private List<OrderItem> allItems;
	private List<OrderItem> orderedItems;
	/**
	 * The order string as loaded; done compares against it to skip a write when nothing moved.
	 */
	private String savedOrder;
	private ProgressBar loadingBar;

	LoadTask loadTask;
	ItemTouchHelper touchHelper;
	class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadItems();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// onDestroy cancels the task and nulls handler, so this check keeps onDataLoaded from
			// being posted to a destroyed activity.
			if (!isCancelled() && handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onDataLoaded();
					}
				});
			}
		}

		/**
		 * Item i gets position i and the i-th store icon, so a position is also an index into
		 * allItems and the store lists; cancellation is checked at every step so an abandoned load
		 * stops early.
		 */
		private void loadItems() {
			allItems = new ArrayList<>();
			orderedItems = new ArrayList<>();
			for (int i = 0; i < StickerOrderStore.getIndexes(getApplicationContext()).size(); i++) {
				if (isCancelled()) {
					return;
				}

				OrderItem item = new OrderItem();
				item.setPosition(i);
				item.setResourceId(StickerOrderStore.getIndexes(getApplicationContext()).get(i));
				item.attachTo(((StickerIconLoader) StickerOrderStore.getStickers(getApplicationContext()).get(i)).getGroup(), SetOrderActivity.this);
				allItems.add(item);
			}

			if (!isCancelled()) {
				// The first call may pad a short stored order and save it, so the second call
				// returns the same repaired string from the cache.
				String tempSaveOrder = StickerOrderStore.getSavedOrder(getApplicationContext());
				savedOrder = StickerOrderStore.getSavedOrder(getApplicationContext());
				if (!TextUtils.isEmpty(tempSaveOrder)) {
					// Each piece is a position: for "2,0,1," split drops the trailing empty piece,
					// and items 2, 0 and 1 are added in that order.
					for (String id : tempSaveOrder.split(",")) {
						if (isCancelled()) {
							return;
						}

						orderedItems.add(allItems.get(Integer.valueOf(id)));
					}
				} else if (!isCancelled()) {
					orderedItems.addAll(allItems);
				}
			}
		}

	}

	private void onDataLoaded() {
		initRecycler();
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds the order from each item's position, ending with a comma as the default
				// string does; items at positions 3,0,1,2 give "3,0,1,2,". It is written only when
				// it differs from the loaded string, and the activity closes either way.
				String result = null;
				StringBuilder sb = new StringBuilder();
				for (OrderItem item : orderedItems) {
					sb.append(item.getPosition()).append(",");
				}
				result = sb.toString();
				sb.setLength(0);

				if (savedOrder != null) {
					if (!savedOrder.equals(result)) {
						StickerOrderStore.saveOrder(SetOrderActivity.this, result);
					}
				}

				finish();
			}
		});

		// Loading is over, so the bar is hidden and its reference dropped.
		loadingBar.setVisibility(View.INVISIBLE);
		loadingBar = null;

		if (isFirstLaunch()) {
			showGuide();
		}
	}

	private void startLoading() {
		loadTask = new LoadTask();
		try {
			loadTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initRecycler() {

		recyclerView = findViewById(R.id.order_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));

		adapter = new OrderAdapter(this, orderedItems);
		touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
			@Override
			public boolean isLongPressDragEnabled() {
				return true;
			}

			@Override
			public int getMovementFlags(RecyclerView recyclerView,
										RecyclerView.ViewHolder viewHolder) {
				// The list uses a LinearLayoutManager, so only up and down drags apply; swipe
				// flags are 0, so no swipe starts.
				final int dragFlags;
				if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
					dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
				} else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
					dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
				} else {
					dragFlags = 0;
				}

				return makeMovementFlags(dragFlags, 0);
			}

			@Override
			public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}

			@Override
			public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
				// The held row gets a solid background while dragged, and clearView makes it
				// transparent again.
				if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
					viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.bgColor));
				}
				super.onSelectedChanged(viewHolder, actionState);
			}

			@Override
			public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				super.clearView(recyclerView, viewHolder);
				viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
				// Rebinds every row after a drop so all rows show the final state of orderedItems.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			}

			@Override
			public boolean isItemViewSwipeEnabled() {
				return super.isItemViewSwipeEnabled();
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				// Moves the dragged item by adjacent swaps: from 0 to 3 it swaps (0,1), (1,2) and
				// (2,3), so it lands at 3 and the items that were at 1 to 3 shift up by one.
				final int fromPos = viewHolder.getAdapterPosition();
				final int toPos = target.getAdapterPosition();

				if (fromPos < toPos) {
					for (int i = fromPos; i < toPos; i++) {
						Collections.swap(orderedItems, i, i + 1);
					}
				} else {
					for (int i = fromPos; i > toPos; i--) {
						Collections.swap(orderedItems, i, i - 1);
					}
				}

				adapter.notifyItemMoved(fromPos, toPos);
				return true;
			}
		});
		touchHelper.attachToRecyclerView(recyclerView);
		recyclerView.setAdapter(adapter);
	}

	private boolean isFirstLaunch() {
		// The guide flag shares the preferences file with the sticker order, under its own key; a
		// missing flag counts as first launch.
		return getSharedPreferences(StickerOrderStore.prefsName, 0)
				.getBoolean("firstin", true);
	}

	public void showGuide() {
		// The popup and its views are built once and reused on later calls.
		if (guidePopup == null) {
			guideView = LayoutInflater.from(this)
					.inflate(R.layout.order_guide, null);
			guidePopup = new PopupWindow(guideView);
			guidePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			guidePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			guidePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			guidePopup.setOutsideTouchable(true);
			guidePopup.setTouchable(true);
			final ImageView imageView = guideView.findViewById(R.id.guide);
			com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.guide_pic)).into(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					guidePopup.dismiss();
					// Dismissing the guide clears the first-launch flag so the guide is not shown
					// again, then releases the guide image.
					SharedPreferences.Editor editor = getSharedPreferences(
							StickerOrderStore.prefsName, 0).edit();
					editor.putBoolean("firstin", false);
					editor.commit();
					BitmapUtils2.releaseImage(imageView);
				}

			});

		}

		// Anchored to the list, so initRecycler must already have run, which onDataLoaded ensures.
		guidePopup.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_order);

		loadingBar = findViewById(R.id.pb_loading);
		startLoading();
	}

	private Handler handler = new Handler();

	@Override
	protected void onDestroy() {
		try {
			if (recyclerView != null) {
				recyclerView.setAdapter(null);
			}
			if (adapter != null) {
				adapter.recycleItems();
				adapter = null;
			}
			if (allItems != null && allItems.size() > 0) {
				for (OrderItem item : allItems) {
					if (item != null) {
						item.recycle();
					}
				}
			}
			if (orderedItems != null && orderedItems.size() > 0) {
				for (OrderItem item : orderedItems) {
					if (item != null) {
						item.recycle();
					}
				}
			}

			if (guidePopup != null) {
				if (guideView != null) {
					guideView.destroyDrawingCache();
				}
				guideView = null;
				guidePopup = null;
			}

			// Cancelling stops onPostExecute from running; removing callbacks drops an
			// onDataLoaded already posted, and the null handler blocks any later post.
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			handler.removeCallbacksAndMessages(null);
			handler = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		System.runFinalization();

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the guide is showing, Back only closes it and returns false without calling
			// the superclass handling of the key.
			if (guidePopup != null && guidePopup.isShowing()) {
				DebugLog.trace();
				guidePopup.dismiss();
				return false;

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}


}
