/*
 * Confirmation screen opened by KXTTT.Pay: it shows the tip image for the chosen item and then
 * either starts the billing call or closes.
 */
package com.example.kxttt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.main.gm23.R;

public class PayDialogActivity extends Activity {
	
	ImageView iv_tip;
	ImageButton ib_cancel;
	ImageButton ib_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paydialog);
		iv_tip = (ImageView) findViewById(R.id.ttt_tip);
		ib_cancel = (ImageButton) findViewById(R.id.ttt_cancel);
		ib_confirm = (ImageButton) findViewById(R.id.ttt_confirm);

		int id = 0;
		// Reads the code that KXTTT.Pay stored, so this screen must be started after Pay; a code
		// outside 1 to 10 leaves id at 0.
		switch(Integer.parseInt(KXTTT.mCode)){
		case 1:id = R.drawable.ttt_tip_goods_1;break;
		case 2:id = R.drawable.ttt_tip_goods_2;break;
		case 3:id = R.drawable.ttt_tip_goods_3;break;
		case 4:id = R.drawable.ttt_tip_goods_4;break;
		case 5:id = R.drawable.ttt_tip_goods_5;break;
		case 6:id = R.drawable.ttt_tip_goods_6;break;
		case 7:id = R.drawable.ttt_tip_goods_7;break;
		case 8:id = R.drawable.ttt_tip_goods_8;break;
		case 9:id = R.drawable.ttt_tip_goods_9;break;
		case 10:id = R.drawable.ttt_tip_goods_10;break;
		default:break;
		}
		iv_tip.setImageResource(id);

		// Cancel only closes the screen; neither fail nor the stored callback is called.
		ib_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ib_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// doPay uses the billingIndex and activity that Pay left in KXTTT's static fields.
				KXTTT.getInstance().doPay();
				PayDialogActivity.this.finish();
			}
		});
	}
}
