/*
 * Static UI helpers: a Wi-Fi check, a warning dialog, a custom toast and a feedback dialog that
 * hands its text to a mail app. Every shown member is static and works on the Context passed to
 * it, even though the class extends BaseAdActivity. The feedback dialog rejects comments shorter
 * than five characters. Otherwise it prepends a header with the warning text, device name, SDK
 * level, app version and optional extra text, then sends an ACTION_SENDTO intent and dismisses
 * itself. Both create methods return the dialog without showing it, so the caller must call
 * show().
 */
package com.obnodor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Dialogs extends BaseAdActivity {
	public static String dbName = "CRUCI_DB";

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null when the device has no network of this type; the null check
		// makes that count as not connected.
		NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return netInfo != null && netInfo.isConnected();
	}

	public static Dialog createWarningDialog(Context context,String msg, int resImage) {
		// Uses the app's Custom_Dialog style; the OK button below only dismisses the dialog.
		final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_warning);

		TextView text = dialog.findViewById(R.id.textWrn);
		text.setText(msg);

		ImageView image = dialog.findViewById(R.id.imageWrn);
		image.setImageResource(resImage);

		Button dialogButton = dialog.findViewById(R.id.dialogButtonOKWrn);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setGravity(Gravity.TOP | Gravity.LEFT);
		wlp.alpha = 0.95f;
		return dialog;
	}
	public static void showToast(Context context, String text, int imgResource, int duration, int voff)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_example, null);
		ImageView image = layout.findViewById(R.id.image);
		image.setImageResource(imgResource);
		TextView tv=layout.findViewById(R.id.textUnit);
		try{
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
		}
		catch(Exception e)
		{ e.printStackTrace();};

		tv.setText(text);
		Toast toast = new Toast(context);

		// The toast is centred vertically and moved by voff pixels, down for a positive value.
		toast.setGravity(Gravity.CENTER_VERTICAL,0, voff);
		toast.setDuration(duration);
		// A custom view replaces the standard toast text, so the layout's image and text views
		// carry the content.
		toast.setView(layout);
		toast.show();
	}
	public static Dialog createFeedbackDialog(final Context context,final String warning, final  String sr, final String txt) {
		final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_feedback);

		final EditText ed = dialog.findViewById(R.id.editText);

		TextView text = dialog.findViewById(R.id.textWrn);
		text.setText(warning);
		ed.setVisibility(View.VISIBLE);
		Button dialogButton = dialog.findViewById(R.id.dialogButtonOKWrn);
		dialogButton.setText(R.string.send);

		Button dialogButtonC = dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonC.setText(R.string.cancel);
		dialogButtonC.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialogButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// et is the field's live Editable, so inserting the header into it below also
				// changes what the field shows, and this same object is sent as EXTRA_TEXT.
				Editable et=ed.getText();
				String sb="";
				sb=ed.getText().toString();
				// Too short a comment, such as "ok" with 2 characters, shows a toast and returns,
				// leaving the dialog open for another try.
				if(ed.getText().length()<5){
					String error="Aggiungi un commento valido per favore\n";
					if(txt!=null)
						error+="\n"+txt;

					Toast.makeText(context, error, Toast.LENGTH_LONG).show();
					return;
				}
				else{

					String subject="Feedback:"+context.getPackageName();
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
					sendIntent.setType("text/plain");
					// The subject is "Feedback:" plus the package name, then a newline and sr.
					sendIntent.putExtra(Intent.EXTRA_SUBJECT,subject+"\n"+sr);
					String header="";
					// If any step here throws, the trace is printed and the header is not
					// inserted, so the intent still goes out with only the typed comment.
					try{
						header=warning+"\n";
						header+="\nDEVICE:"+DeviceNameUtils.getDeviceName()+",";
						header+="AND. VER:"+Build.VERSION.SDK_INT+",";
						header+="App. Version:"+context.getResources().getString(R.string.app_version)+"\n=====\n";
						if(txt!=null)
							header+=txt+" \n";



						dialog.setTitle(subject);
						et.insert(0, header);

					}
					catch(Exception e) {e.printStackTrace();};

					sendIntent.putExtra(Intent.EXTRA_TEXT,et);
					sendIntent.setData (Uri.parse ("mailto:feedback@mail.example"));

					// Starting an activity from a Context that is not an Activity requires the
					// new-task flag.
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(sendIntent);


					dialog.dismiss();

				}
			}
		});
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setGravity(Gravity.TOP | Gravity.LEFT);

		int voff=DisplayUtils.screenWidth/4;
		// Runs 50 ms later on the UI thread, after the caller has had the chance to show the
		// dialog, and opens the keyboard for the comment field.
		ed.postDelayed(new Runnable() {
				@Override public void run() {
					InputMethodManager keyboard = (InputMethodManager)
							context.getSystemService(Context.INPUT_METHOD_SERVICE);
					keyboard.showSoftInput(ed, 0);
				}
			},
				50L );
		return dialog;
	}
}
