/*
 * Shows device images from MediaStore in a grid, either all of them or only those directly inside
 * one folder, and lets the user tap to pick or long-press to preview. Each instance takes its own
 * loader id from a static counter; loadImages packs the URI and an optional folder filter into a
 * bundle, and onCreateLoader turns it into a query that also drops GIFs and small images. Results
 * go through showCursor into a GalleryMediaAdapter. A tap builds a MediaItem, records it, and
 * passes it to the MediaPickerHost unless the adapter already has its URI. The options, media
 * type, selected list and grid scroll position are kept in a bundle across recreation, and the
 * hosting activity must be a SinglePicGridImageActivity that implements MediaPickerHost.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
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
import com.garreza.grid.photo.collage.editor.lib.utils.AppInitializer;
import com.garreza.grid.photo.collage.editor.lib.utils.SuppressExceptionCursorLoader;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaItem;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaOptions;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaPickerHost;
import com.garreza.grid.photo.collage.editor.mediapicker.utils.MediaUriResolver;
import com.garreza.grid.photo.collage.editor.widget.adapters.GalleryMediaAdapter;
import app.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PicGridGalleryFragment extends Fragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Shared by all instances and only incremented, so each fragment gets a distinct loader id.
     */
    private static int instanceCounter;
    /**
     * Passed to the adapter when it is first created; if that value is 0, the layout listener in
     * initGrid replaces it with the column count.
     */
    private int selectedCount;
    private String folderPath;
    private SelectionListener selectionListener;
    private MediaPickerHost host;
    private GridView gridView;
    private GalleryMediaAdapter adapter;
    private MediaOptions mediaOptions;
    private List<MediaItem> selectedItems;
    private int mediaType;
    private int spacing;
    private int itemSize;
    private Context context;
    /**
     * Defaults to 20 until onActivityCreated reads the activity's limit.
     */
    private int maxSelection = 20;
    private boolean firstStart = true;
    private boolean directDraw = false;
    private int loaderId = 0;

    /**
     * Collects the grid scroll state across view destruction and is merged into outState on save.
     */
    private Bundle state = new Bundle();

    /**
     * The listener and count are set as fields rather than arguments, so they are not carried
     * through the arguments bundle when the fragment is recreated. A stored folder path makes
     * loadImages filter by folder; without one, all external images are queried.
     */
    public static PicGridGalleryFragment newInstance(MediaOptions parOpt, String parPath, int parCount, SelectionListener parSelect)
    {
        Bundle bun = new Bundle();
        bun.putParcelable("extra_media_options", parOpt);
        if (parPath != "all") {
            bun.putString("bundle_select_folder", parPath);
        }

        PicGridGalleryFragment fg = new PicGridGalleryFragment();
        fg.selectionListener = parSelect;
        fg.setArguments(bun);
        fg.selectedCount = parCount;
        return fg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        // These casts require the hosting activity to be a SinglePicGridImageActivity.
        maxSelection = ((SinglePicGridImageActivity) context).getMaxSelect();
        directDraw = ((SinglePicGridImageActivity) context).isDirectDraw();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement MediaPickerHost, or this cast throws.
        host = (MediaPickerHost) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ++instanceCounter;
        // For example, the first instance created gets loader id 1 and the second gets 2.
        loaderId = instanceCounter;
        // On a fresh start, the type comes from the options: 2 unless canSelectPhoto() or
        // canSelectMultiPhoto() holds, then 1. An existing selection overrides it with the type of
        // its first item.
        if (savedInstanceState == null) {
            this.mediaOptions = getArguments().getParcelable("extra_media_options");
            if (!mediaOptions.canSelectPhoto() && !mediaOptions.canSelectMultiPhoto()) {
                mediaType = 2;
            } else {
                mediaType = 1;
            }

            selectedItems = mediaOptions.getSelectedMediaItems();
            if ((selectedItems != null) && (selectedItems.size() > 0)) {
                mediaType = selectedItems.get(0).getType();
            }
        } else {
            this.state = savedInstanceState;
            this.mediaOptions = savedInstanceState.getParcelable("extra_media_options");
            mediaType = savedInstanceState.getInt("media_type");
            this.selectedItems = savedInstanceState.getParcelableArrayList("media_selected_list");
        }

        // The folder path is always read from the arguments, even when other state comes from the
        // saved bundle.
        this.folderPath = getArguments().getString("bundle_select_folder");
        this.itemSize = getResources().getDimensionPixelSize(R.dimen.balance_image_small_size);
        // With spacing 0, the column count in initGrid is just the grid width divided by itemSize.
        this.spacing = 0;
    }

    public static interface SelectionListener  {
        void onSelectionChanged();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundles) {
        // The bundle keys are the ones set by startLoader and startFilteredLoader; the columns
        // queried are fixed here.
        Uri uri = Uri.parse(bundles.getString("loader_extra_uri"));

        String[] project = new String[]{BaseColumns._ID, Media.DATA, Media.SIZE, "width", "height"};

        String where = bundles.getString("loader_extra_loader_where");
        // GIFs are always excluded, and both sides must be over 300 px.
        if (TextUtils.isEmpty(where)) {
            where = " _data NOT LIKE '%.gif' ";
        } else {
            where += " AND _data NOT LIKE '%.gif' ";
        }

        where = where + "AND width > 300 AND height > 300";

        // Newest images come first.
        String sort = Media.DATE_ADDED + " DESC";
        return new SuppressExceptionCursorLoader(context, uri, project, where, null, sort);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_photo, container, false);
        initGrid(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases this fragment's own loader, under the id taken in onCreate.
        getLoaderManager().destroyLoader(loaderId);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gridView != null) {
            // Keeps the scroll position so showCursor can restore it when the view is rebuilt.
            state.putParcelable("grid_state", this.gridView.onSaveInstanceState());
            gridView = null;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // markView is the selection indicator drawn on the tapped cell.
        View indView = view.findViewById(R.id.markView);
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof Cursor) {
            Uri uri;
            // mediaType 1 resolves an image URI; any other value resolves a video URI.
            if (mediaType == 1) {
                uri = MediaUriResolver.getImageUri((Cursor) item);
            } else {
                DebugLog.log("Video");
                uri = MediaUriResolver.getVideoUri((Cursor) item);
            }

            final MediaItem mediaItem = new MediaItem(mediaType, uri);
            // The adapter always gets the item; selectedItems grows only while
            // SinglePicGridImageActivity.selectedUris is below maxSelection.
            adapter.addItem(mediaItem);
            int i = SinglePicGridImageActivity.selectedUris.size();
            if (i < this.maxSelection) {
                selectedItems.add(mediaItem);
                indView.setVisibility(View.VISIBLE);
            }
            // In single mode or direct draw, the indicator stays hidden even after a successful
            // pick.
            if (SinglePicGridImageActivity.isSingleMode() || directDraw) {
                indView.setVisibility(View.GONE);
            }

            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
            // A URI the adapter has already loaded only triggers a toast and hides the indicator;
            // the host is not told. Otherwise a one-item list goes to the host and the listener is
            // notified a second time.
            if (GalleryMediaAdapter.loadedUris.contains(uri)) {
                Toast.makeText(context, getText(R.string.added_album), Toast.LENGTH_SHORT).show();
                indView.setVisibility(View.GONE);
            } else {
                List<MediaItem> items = new ArrayList<MediaItem>();
                items.add(mediaItem);
                host.onMediaListSelected(items);
                items.clear();
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }
        }

    }

    /**
     * Called from onStop when AppInitializer reports it is not active.
     */
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.recycleHolders();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (adapter != null) {
            // Drops the cursor the loader is about to invalidate.
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (gridView != null) {
            state.putParcelable("grid_state", gridView.onSaveInstanceState());
        }
        // Uses the same keys that onCreate reads back from a saved bundle.
        state.putParcelable("extra_media_options", this.mediaOptions);
        state.putInt("media_type", this.mediaType);
        state.putParcelableArrayList("media_selected_list", (ArrayList) this.selectedItems);
        outState.putAll(this.state);
    }

    @Override
    public void onStart() {
        // The first start only initialises the loader; later starts restart it so the query runs
        // again.
        this.loadImages(!this.firstStart);
        this.firstStart = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        if (!AppInitializer.getInstance().isActive()) {
            this.releaseAdapter();
        }
        super.onStop();
    }

    private void showGrid() {
        this.gridView.setVisibility(View.VISIBLE);
    }

    private void hideGrid() {
        this.gridView.setVisibility(View.GONE);
    }

    private void loadImages(boolean paramBoolean) {
        if (this.folderPath == null) {
            // Without a folder, only the GIF and size filters from onCreateLoader apply.
            this.startLoader(Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, paramBoolean);
        } else {
            String[] folder = new String[]{BaseColumns._ID, Media.DATA};
            // Quotes are doubled so the path stays inside the SQL string literal
            String path = this.folderPath.replace("'", "''");
            String pathTwo = this.folderPath.replace("'", "''");
            // For folderPath "/sdcard/DCIM" this gives "_data LIKE '/sdcard/DCIM%' AND _data NOT
            // LIKE '/sdcard/DCIM/%/%'", which keeps /sdcard/DCIM/a.jpg and drops
            // /sdcard/DCIM/x/b.jpg.
            this.startFilteredLoader(Media.EXTERNAL_CONTENT_URI, folder, Media.DATA + " LIKE '" + path + "%'" + " AND " + Media.DATA + " NOT LIKE '" + pathTwo + "/%/%'", paramBoolean);
        }
    }

    private void startLoader(Uri imagesUri, String[] projects, boolean restarts) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("loader_extra_project", projects);
        bundle.putString("loader_extra_uri", imagesUri.toString());
        // initLoader with id 0 reuses an existing loader and its data; restartLoader discards it
        // and runs the query again.
        if (!restarts) {
            this.getLoaderManager().initLoader(0, bundle, this);
        } else {
            this.getLoaderManager().restartLoader(0, bundle, this);
        }
    }

    private void startFilteredLoader(Uri imagesUri, String[] projects, String filters, boolean restarts) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("loader_extra_project", projects);
        bundle.putString("loader_extra_uri", imagesUri.toString());
        bundle.putString("loader_extra_loader_where", filters);
        // Same choice as startLoader, but under this fragment's own loaderId.
        if (restarts) {
            this.getLoaderManager().restartLoader(loaderId, bundle, this);
        } else {
            this.getLoaderManager().initLoader(loaderId, bundle, this);
        }
    }

    /**
     * A non-empty cursor creates the adapter on first use (with the initial selectedCount) or
     * swaps it into the existing one. The adapter is attached only to a new grid that has none,
     * then selections and the saved scroll state are reapplied.
     */
    private void showCursor(Cursor cursor) {
        if ((cursor != null) && (cursor.getCount() > 0)) {
            this.showGrid();
            if (adapter == null) {
                adapter = new GalleryMediaAdapter(context, cursor, 0, mediaType, mediaOptions);
                adapter.setSelectedCount(selectedCount);
            } else {
                adapter.setMode(mediaType);
                adapter.swapCursor(cursor);
            }

            if (gridView.getAdapter() == null) {
                gridView.setAdapter(adapter);
            }
            if (this.selectedItems != null) {
                this.adapter.setItems(selectedItems);
            }

            Parcelable gridState = this.state.getParcelable("grid_state");
            if (gridState != null) {
                gridView.onRestoreInstanceState(gridState);
            }
        } else {
            if (adapter != null) {
                // A null or empty cursor is still swapped into the adapter so old rows disappear.
                adapter.swapCursor(cursor);
            }
            this.hideGrid();
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // An empty result clears the adapter and hides the grid.
        this.showCursor(cursor);

    }

    private void initGrid(View view) {
        gridView = (GridView) view.findViewById(R.id.grid);
        ImageView ivPick = (ImageView) view.findViewById(R.id.preview_item_remove);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof Cursor) {
                    Uri uri;
                    if (mediaType == 1) {
                        uri = MediaUriResolver.getImageUri((Cursor) item);
                    } else {
                        DebugLog.log("Video");
                        uri = MediaUriResolver.getVideoUri((Cursor) item);
                    }

                    ((SinglePicGridImageActivity) PicGridGalleryFragment.this.getActivity()).showPreviewImage(true, uri);
                }

                // Returning true consumes the long press, so no tap is also delivered for it.
                return true;
            }
        });
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Releasing the finger closes the preview. Returning false
                // lets the grid still handle the touch.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((SinglePicGridImageActivity) PicGridGalleryFragment.this.getActivity()).showPreviewImage(false, (Uri) null);
                }

                return false;
            }
        });
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only while the adapter's count is 0; for a 1080 px grid with itemSize 200,
                // integer division gives 5 columns of 216 px. Storing 5 keeps the condition from
                // passing again.
                if (adapter != null && adapter.getSelectedCount() == 0) {
                    int columns = (int) Math.floor((double) (gridView.getWidth() / (itemSize + spacing)));
                    if (columns > 0) {
                        int width = gridView.getWidth() / columns - spacing;
                        adapter.setSelectedCount(columns);
                        adapter.setItemSize(width);
                    }
                }
            }
        });
    }

    /**
     * Lets the host redraw the grid after selections change elsewhere; does nothing before the
     * first load.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
