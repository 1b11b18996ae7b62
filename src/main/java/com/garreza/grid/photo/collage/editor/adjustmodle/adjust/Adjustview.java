/*
 * Adjustment panel that pairs a horizontal list of AdjustItem tiles with three fixed icons for the
 * tail of the same list. The host calls bindAdapter to attach data and a tile listener,
 * setChoosecolor to route icon clicks, and refreshIcons after selection changes so the icons
 * mirror items 8 to 10. The adapter shows all but the last three items, so a list of eleven puts
 * items 0 to 7 in the tiles and 8 to 10 on the icons.
 */
package com.garreza.grid.photo.collage.editor.adjustmodle.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.base_libs.AdjustItem;

import java.util.List;

public class Adjustview extends RelativeLayout {
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private RecyclerView recyclerView;
    private LinearLayout chooseColorView;
    /**
     * Cached from getContext in initViews and used to build the adapter and the layout manager.
     */
    private Context context;
    private ChooseColorListener chooseColorListener;
    private MyadjustAdapter adapter;
    public Adjustview(Context context) {
        super(context);
        initViews();
    }

    public Adjustview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sticktonelayout_for_adjust, this, true);
        recyclerView = findViewById(R.id.btn_seekBar_seekBar);
        chooseColorView = findViewById(R.id.btn_seekBar_chooseColoricon);
        firstIcon = findViewById(R.id.btn_right1icon);
        secondIcon = findViewById(R.id.btn_right2icon);
        thirdIcon = findViewById(R.id.btn_right3icon);
        chooseColorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        // The adapter exists from construction but is attached to the RecyclerView only in
        // bindAdapter, so no tiles appear until then.
        adapter = new MyadjustAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));}

    public View getChoosecolorview(){return chooseColorView;}
  /**
   * Redraws every tile after a caller has changed item selection in place.
   */
  public void refreshList(){adapter.notifyDataSetChanged();}

  /**
   * The first, second and third icons call onFirstAction, onSecondAction and onThirdAction, in
   * step with refreshIcons, which paints items 8, 9 and 10 on them.
   */
  public void setChoosecolor(ChooseColorListener chooseColorListener){
      this.chooseColorListener = chooseColorListener;
      // Until this runs the icons have no click listeners, so taps on them do nothing.
      firstIcon.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              Adjustview.this.chooseColorListener.onFirstAction();
          }
      });
      secondIcon.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              Adjustview.this.chooseColorListener.onSecondAction();
          }
      });
      thirdIcon.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              Adjustview.this.chooseColorListener.onThirdAction();
          }
      });

  }

 // set list
    public void setList(List<AdjustItem> items){
        // adapter is created in initViews during construction, so this check always passes;
        // setList swaps items without setting a listener or attaching the adapter.
        if(adapter!= null){
            adapter.setItems(items);
        }
    }

  public void bindAdapter(MyadjustAdapter.ItemClickListener listener,List<AdjustItem> items){
        adapter.setItems(items);
        adapter.setOnClickListener(listener);
        // The listener is set before attaching, so tiles bound on the first layout already get
        // click handlers.
        recyclerView.setAdapter(adapter);
  }

  // refresh icons from the selection state of items 8 to 10
  public void refreshIcons(){
      // Needs at least eleven items in the adapter's list; a shorter list throws
      // IndexOutOfBoundsException here.
      if(adapter.getItems().get(8).isSelected()){
          firstIcon.setImageResource(R.drawable.ff_thumb_act_tint2_d);
      }else {
          firstIcon.setImageResource(R.drawable.ff_thumb_act_tint2);
      }
      if(adapter.getItems().get(9).isSelected()){
          secondIcon.setImageResource(R.drawable.ff_bri2_tint);
      }else {
          secondIcon.setImageResource(R.drawable.ff_bri_toolsbar);
      }
      if(adapter.getItems().get(10).isSelected()){
          thirdIcon.setImageResource(R.drawable.ff_thumb_act_tint3_d);
      }else {
          thirdIcon.setImageResource(R.drawable.ff_thumb_act_tint3);
      }
  }

    public interface ChooseColorListener {
        void onFirstAction();
        void onSecondAction();
        void onThirdAction();
    }
}
