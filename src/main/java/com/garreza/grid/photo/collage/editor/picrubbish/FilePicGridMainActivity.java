/*
 * Menu screen: onCreate registers the activity as the click listener for seven buttons in
 * activity_main, and onClick starts a different activity for each button id, btn1 through btn7.
 */
package com.garreza.grid.photo.collage.editor.picrubbish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garreza.grid.photo.collage.editor.R;

public class FilePicGridMainActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Every button shares this activity as its listener, so onClick tells them apart by view
		// id.
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		findViewById(R.id.btn3).setOnClickListener(this);
		findViewById(R.id.btn4).setOnClickListener(this);
		findViewById(R.id.btn5).setOnClickListener(this);
		findViewById(R.id.btn6).setOnClickListener(this);
		findViewById(R.id.btn7).setOnClickListener(this);
	}
		
	
	@Override
	public void onClick(View v)
	{
		// Each case starts its target with an explicit Intent and does not finish this activity,
		// so the menu stays on the back stack; any other id falls to default and does nothing.
		switch (v.getId()) {
			case R.id.btn1:
				startActivity(new Intent(this,PicMainActivity_Blur.class));
				break;
			case R.id.btn2:
				 startActivity(new Intent(this,PicMainActivity_Broken.class));
				break;
			case R.id.btn3:
				startActivity(new Intent(this,PicMainActivityColor.class));
				break;
			case R.id.btn4:
				startActivity(new Intent(this,PicGridMainActivity3DListview.class));
				break;
			case R.id.btn5:
				startActivity(new Intent(this,PicMainActivitySearchTextColor.class));
				break;
			case R.id.btn6:
				startActivity(new Intent(this,PicMainActivityImgFliter.class));
				break;
			case R.id.btn7:
				startActivity(new Intent(this,PicMainActivityImgFliter_JuZhen.class));
				break;
			default:
				break;
		}
	
	}

	
}
