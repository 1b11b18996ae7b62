/*
 * Shows device images from the MediaStore in a grid, either all of them or only those directly
 * inside one folder, and hands each tapped image to the hosting activity. onCreate restores
 * options, media type and selected items, either from saved state or from the arguments; onStart
 * starts a cursor loader, onCreateLoader builds the query, and onLoadFinished passes the cursor to
 * showCursor, which fills or hides the grid. Taps add a MediaItem to the adapter and to
 * selectedItems, then forward it to the MediaPickerHost unless the adapter already holds that URI.
 * The shared state bundle carries the grid scroll position between onDestroyView,
 * onSaveInstanceState and the next showCursor. The host must be a PicGridSelectPicActivity that
 * also implements MediaPickerHost.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.lib.utils.SuppressExceptionCursorLoader;
import com.garreza.grid.photo.collage.editor.lib.utils.AppInitializer;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaItem;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaOptions;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaPickerHost;
import com.garreza.grid.photo.collage.editor.mediapicker.utils.MediaUriResolver;
import com.garreza.grid.photo.collage.editor.widget.adapters.GalleryMediaAdapter;
import app.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SelectPicGridImageFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /**
     * Set only by newInstance and handed to the adapter as its selected count; the layout listener
     * recomputes the count only when it is 0.
     */
    private int columns;
    private int spacing, columnWidth;
    /**
     * Taken from the static instanceCount in onCreate, so each instance uses its own id for the
     * folder loader; onDestroy destroys this id.
     */
    private int loaderId = 0;
    // 1 = image, 2 = video
    private int mediaType;

    /**
     * Incremented in every onCreate and never decreased, so ids keep rising for the life of the
     * process.
     */
    private static int instanceCount;
    /**
     * Null means all images; newInstance leaves it out of the arguments for "all".
     */
    private String folder;

    private GridView gridView;

    private GalleryMediaAdapter adapter;
    private Context context;

    /**
     * Assigned only in newInstance and not saved in the bundle, so it is null after the system
     * recreates the fragment; every call checks for null.
     */
    private SelectionListener selectionListener;
    private MediaOptions options;
    private List<MediaItem> selectedItems;
    private MediaPickerHost mediaPickerHost;
    /**
     * The first onStart uses initLoader, and every later one restarts the loader so it queries
     * again.
     */
    private boolean initialLoad = true;
    /**
     * The default 20 applies only until onActivityCreated replaces it with the activity's limit.
     */
    private int maxCount = 20;
    private boolean selectionLocked = false;

    /**
     * When the fragment is restored, this becomes the saved bundle itself, so later puts add to
     * it.
     */
    private Bundle state = new Bundle();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = this.getContext();
        PicGridSelectPicActivity activity = (PicGridSelectPicActivity)context;
        this.maxCount = activity.getMaxSelect();
        selectionLocked = activity.isPickMode();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mediaPickerHost = (MediaPickerHost) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment instance gets the next id from the static counter.
        instanceCount++;
        loaderId = instanceCount;
        if (savedInstanceState != null) {
            options = savedInstanceState.getParcelable("extra_media_options");
            mediaType = savedInstanceState.getInt("media_type");
            selectedItems = savedInstanceState.getParcelableArrayList("media_selected_list");
            state = savedInstanceState;
        } else {
            options = getArguments().getParcelable("extra_media_options");

            // Video (2) is chosen only when neither single nor multiple photo selection is
            // allowed; otherwise it is image (1), and a preselected item's type overrides either
            // choice.
            if (!options.canSelectPhoto() && !options.canSelectMultiPhoto()) {
                mediaType = 2;
            } else {
                mediaType = 1;
            }

            selectedItems = options.getSelectedMediaItems();
            if (selectedItems != null && selectedItems.size() > 0) {
                mediaType = selectedItems.get(0).getType();
            }
        }
        // Read from the arguments even on restore, because arguments survive recreation.
        folder = getArguments().getString("bundle_select_folder");
        columnWidth = getResources().getDimensionPixelSize(R.dimen.media_picker_default_bubble_size);
        // With spacing 0, the layout listener's column math depends only on columnWidth.
        spacing = 0;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = Uri.parse(args.getString("loader_extra_uri"));
        // The columns come from this fixed list, not from the projection placed in args.
        String[] filter = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};

        String where = args.getString("loader_extra_loader_where");
        // With a folder clause F, the result is "F AND _data NOT LIKE '%.gif' AND width > 300 AND
        // height > 300"; without one, it starts at the GIF filter.
        if (TextUtils.isEmpty(where)) {
            where = " _data NOT LIKE '%.gif' ";
        } else {
            where += " AND _data NOT LIKE '%.gif' ";
        }
        where += " AND " + MediaStore.Images.ImageColumns.WIDTH + " > " + 300;
        where += " AND " + MediaStore.Images.ImageColumns.HEIGHT + " > " + 300;
        // Newest images come first.
        String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
        return new SuppressExceptionCursorLoader(context, uri, filter, where, null, sortOrder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_select_pic_grid, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Only the per-instance loader is destroyed here.
        getLoaderManager().destroyLoader(loaderId);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gridView != null) {
            // Saves the scroll position before the view reference is dropped, so showCursor can
            // restore it once the view is rebuilt.
            state.putParcelable("grid_state", gridView.onSaveInstanceState());
            gridView = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The check mark overlay on the tapped cell.
        View mark = view.findViewById(R.id.markView);
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof Cursor) {
            Uri uriImg = null;
            if (mediaType == 1) {
                uriImg = MediaUriResolver.getImageUri((Cursor) item);
            } else {
                DebugLog.log("Video");
                uriImg = MediaUriResolver.getVideoUri((Cursor) item);
            }

            MediaItem media = new MediaItem(mediaType, uriImg);
            // The adapter always receives the item; selectedItems grows only while the activity's
            // static selectedUris count is below maxCount. For example, with maxCount 20 and 20
            // URIs, the mark is left unchanged.
            adapter.addItem(media);

            if (PicGridSelectPicActivity.selectedUris.size() < maxCount) {
                selectedItems.add(media);
                mark.setVisibility(View.VISIBLE);
            }

            // In single-select or pick mode the mark is hidden no matter what happened above.
            if(PicGridSelectPicActivity.isSingleSelectMode() ||selectionLocked) {
                mark.setVisibility(View.GONE);
            }



            // Fires before the duplicate check, so it also fires for taps that are then rejected.
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }

            // When the adapter's static loadedUris already holds this URI, a toast is shown and
            // the host is not called.
            if(GalleryMediaAdapter.loadedUris.contains(uriImg)) {

                Toast.makeText(context, getText(R.string.alreadyremove), Toast.LENGTH_SHORT)
                        .show();

                mark.setVisibility(View.GONE);
                return;
            }
            // The host API takes a list; because it is cleared right after the call, the host must
            // not keep this list object.
            List<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(media);
            mediaPickerHost.onMediaListSelected(mediaItems);
            mediaItems.clear();

            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        if (adapter != null) {
            // Drops the cursor so the adapter no longer holds the one being reset.
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (gridView != null) {
            state.putParcelable("grid_state", gridView.onSaveInstanceState());
        }
        state.putParcelable("extra_media_options", options);
        state.putInt("media_type", mediaType);
        // The cast requires selectedItems to be an ArrayList.
        state.putParcelableArrayList("media_selected_list", (ArrayList<? extends Parcelable>) selectedItems);
        // Copies every entry of state, including grid_state, into outState.
        outState.putAll(state);
    }

    @Override
    public void onStart() {
        // initLoader reuses an existing loader and its data; later starts use restartLoader to
        // query again.
        loadImages(!initialLoad);
        initialLoad = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        // Recycles the adapter's view holders only when AppInitializer reports it is not active.
        if (!AppInitializer.getInstance().isActive()) {
            releaseAdapter();
        }
        super.onStop();
    }

    /**
     * The listener and column count are set as plain fields, not arguments, so they are lost on
     * recreation.
     */
    public static SelectPicGridImageFragment newInstance(MediaOptions options, String folderId, int columns,
                                                                 SelectionListener selectionListener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_media_options", options);
        if (!"all".equals(folderId)) {
            bundle.putString("bundle_select_folder", folderId);
        }
        SelectPicGridImageFragment fragment = new SelectPicGridImageFragment();
        fragment.selectionListener = selectionListener;
        fragment.setArguments(bundle);
        fragment.columns = columns;
        return fragment;
    }

    private void showGrid() {

        gridView.setVisibility(View.VISIBLE);

    }

    private void hideGrid() {

        gridView.setVisibility(View.GONE);

    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.recycleHolders();
        }
    }

    private void loadImages(boolean reload) {
        if (folder != null) {
            String[] filter = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
            // Only images directly inside the folder, not in its subfolders
            String where =
                    MediaStore.Images.ImageColumns.DATA + " LIKE '" + folder + "%' AND " +
                            MediaStore.Images.ImageColumns.DATA + " NOT LIKE '" + folder + "/%/%'";
            // For folder /x, /x/a.jpg matches, while /x/s/b.jpg is excluded by the second pattern.
            startFilteredLoader(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filter, where, reload);
        } else {
            String[] filter = {MediaStore.Images.ImageColumns._ID};
            startLoader(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filter, reload);
        }
    }

    /**
     * Uses the fixed id 0 and no where clause, so onCreateLoader applies only the GIF and size
     * filters.
     */
    private void startLoader(Uri data, String[] filter, boolean reload) {
        Bundle args = new Bundle();
        args.putStringArray("loader_extra_project", filter);
        args.putString("loader_extra_uri", data.toString());
        if (reload) {
            getLoaderManager().restartLoader(0, args, this);
        } else {
            getLoaderManager().initLoader(0, args, this);
        }
    }

    private void startFilteredLoader(Uri data, String[] filter, String where, boolean reload) {
        Bundle args = new Bundle();
        args.putStringArray("loader_extra_project", filter);
        args.putString("loader_extra_uri", data.toString());
        args.putString("loader_extra_loader_where", where);
        if (reload) {
            getLoaderManager().restartLoader(loaderId, args, this);
        } else {
            getLoaderManager().initLoader(loaderId, args, this);
        }
    }

    /**
     * Creates the adapter once and swaps cursors on later loads; it re-attaches the adapter only
     * when the grid has none, as after view recreation.
     */
    private void showCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            showGrid();
            if (adapter == null) {
                adapter = new GalleryMediaAdapter(context, cursor, 0, mediaType, options);
                adapter.setSelectedCount(columns);
            } else {
                adapter.setMode(mediaType);
                adapter.swapCursor(cursor);
            }
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(adapter);
            }
            if (selectedItems != null) {
                adapter.setItems(selectedItems);
            }
            // The saved scroll position is applied after the data is set, so it has rows to scroll
            // to.
            Parcelable gridState = state.getParcelable("grid_state");
            if (gridState != null) {
                gridView.onRestoreInstanceState(gridState);
            }

        } else {
            // Passes a null or empty cursor to the adapter so the old rows are dropped before the
            // grid is hidden.
            if (adapter != null) {
                adapter.swapCursor(cursor);
            }
            hideGrid();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
        // An empty or null result hides the grid and drops the previous data.
        showCursor(data);
    }

    private void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.grid);
        ImageView emptyContentView = (ImageView) view.findViewById(R.id.emptyImageView);
        gridView.setOnItemClickListener(this);
        // A long press shows a preview of that image or video in the activity.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof Cursor) {
                    // 长按的图片
                    Uri uri = null;
                    if (mediaType == 1) {
                        uri = MediaUriResolver.getImageUri((Cursor) item);
                    } else {
                        DebugLog.log("Video");
                        uri = MediaUriResolver.getVideoUri((Cursor) item);
                    }
                    ((PicGridSelectPicActivity) getActivity()).showPreview(Boolean.TRUE, uri);
                }
                return true;
            }
        });
        // Releasing any touch hides the preview; returning false lets click and long-press
        // handling continue.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((PicGridSelectPicActivity) getActivity()).showPreview(Boolean.FALSE, null);
                }
                return false;
            }
        });
        // Runs on every layout but changes nothing once the adapter's selected count is nonzero.
        // For example, width 1080 with columnWidth 300 gives 3 columns, each 360 pixels wide.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (adapter != null && adapter.getSelectedCount() == 0) {
                    int width = gridView.getWidth();
                    // The division is already integer division, so floor does not change the
                    // result.
                    int newSelectedCount = (int) Math.floor(width / (columnWidth + spacing));
                    if (newSelectedCount > 0) {
                        int columnWidth = (width / newSelectedCount) - spacing;
                        adapter.setSelectedCount(newSelectedCount);
                        adapter.setItemSize(columnWidth);
                    }
                }
            }
        });
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Redraws the cells from the current cursor without querying again.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
