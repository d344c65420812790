/*
 * Builds the demo screen: a scrolling console TextView and a set of buttons, each bound to its own
 * listener object that is given this activity and the console, so its SDK callback can print
 * results there. onCreate looks up the views, attaches the listeners, then starts initialization
 * of the MoyoClientMiliao singleton with a MoyoConfig and an init listener. The console shows a
 * pending line until the init listener replaces it with success or the failure text. onResume and
 * onStop forward lifecycle events to the same singleton.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.DalbeVel.DragonFlightChinaTest.mi.R;
import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.MoyoToolbar;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.miliao.MiliaoMessageList;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

public class MainActivity extends Activity {
	static String LOGGING_TAG = "Moyo only demo";

	// button
	private Button loginButton;
	private Button logoutButton;
	private Button getUserDataButton;
	private Button refreshUserDataButton;
	private Button getGameFriendButton;
	private Button loadGameInfoButton;
	private Button loadGameUserInfoButton;
	private Button SyncGameResultButton;
	private Button SyncGameResultsButton;
	private Button LoadGameMessageButton;
	private Button AcceptGameMessageButton;
	private Button AcceptAllGameMessageButton;
	private Button ShareMessageButton;
	private Button ShareMessagelargePicButton;
	private Button getInvitableFriendButton;
	private Button sendInviteMessageButton;
	private Button sendPushMessageButton;
	private Button paymentStartButton;

	private TextView consoleTextView;

	/**
	 * Package-visible state that the listeners in this package read and write between clicks. It
	 * starts null or unset, so a listener that reads a field must handle null; for example, the
	 * game-message listener only prints a hint while gameFriend is null.
	 */
	MoyoUser currentMoyoUser = null;
	MoyoFriendList gameFriend;
	MoyoFriendList invitableFriend;
	MiliaoMessageList miliaoMessageList;
	// Moyo Toolbar
	MoyoToolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.consoleTextView = (TextView) this.findViewById(R.id.consoleTextView);
		// Without ScrollingMovementMethod, a long result such as a failure dump would be cut off
		// at the bottom of the view instead of scrolling.
		this.consoleTextView.setMovementMethod(new ScrollingMovementMethod());

		// setup buttons
		this.loginButton = (Button) this.findViewById(R.id.loginButton);
		this.logoutButton = (Button) this.findViewById(R.id.logoutButton);
		this.getUserDataButton = (Button) this.findViewById(R.id.getUserDataButton);
		this.refreshUserDataButton = (Button) this.findViewById(R.id.refreshUserDataButton);
		this.getGameFriendButton = (Button) this.findViewById(R.id.getGameFriendButton);
		this.getInvitableFriendButton = (Button) this.findViewById(R.id.getInvitableFriendButton);
		this.sendInviteMessageButton = (Button) this.findViewById(R.id.sendInviteMessageButton);
		this.sendPushMessageButton = (Button) this.findViewById(R.id.sendPushMessageButton);
		this.paymentStartButton = (Button) this.findViewById(R.id.paymentStartButton);
		this.loadGameInfoButton = (Button) this.findViewById(R.id.loadGameInfoButton);
		this.loadGameUserInfoButton = (Button) this.findViewById(R.id.loadGameUserInfoButton);
		this.SyncGameResultButton = (Button) this.findViewById(R.id.SyncGameResultButton);
		this.SyncGameResultsButton = (Button) this.findViewById(R.id.SyncGameResultsButton);
		this.LoadGameMessageButton = (Button) this.findViewById(R.id.LoadGameMessageButton);
		this.AcceptGameMessageButton = (Button) this.findViewById(R.id.AcceptGameMessageButton);
		this.AcceptAllGameMessageButton = (Button) this.findViewById(R.id.AcceptAllGameMessageButton);
		this.ShareMessageButton = (Button) this.findViewById(R.id.ShareMessageButton);
		this.ShareMessagelargePicButton = (Button) this.findViewById(R.id.ShareMessagelargePicButton);
		
		// Every button field is assigned above before any listener is attached; a missing id would
		// make findViewById return null and this call would throw. The user-data listener is the
		// only one given just the console and not the activity.
		this.loginButton.setOnClickListener(new LoginButtonOnClickListener(this, this.consoleTextView));
		this.logoutButton.setOnClickListener(new LogoutButtonOnClickListener(this, this.consoleTextView));
		this.getUserDataButton.setOnClickListener(new GetUserDataButtonOnClickListener(this.consoleTextView));
		this.refreshUserDataButton
				.setOnClickListener(new RefreshUserDataButtonOnClickListener(this, this.consoleTextView));
		this.getGameFriendButton.setOnClickListener(new LoadGameFriendButtonOnClickListener(this, this.consoleTextView));
		this.getInvitableFriendButton.setOnClickListener(new GetInvitableFriendButtonOnClickListener(this,
				this.consoleTextView));
		this.sendInviteMessageButton.setOnClickListener(new SendInviteMessageButtonOnClickListener(this,
				this.consoleTextView));
		this.sendPushMessageButton.setOnClickListener(new SendGameMessageButtonOnClickListener(this,
				this.consoleTextView));
		this.paymentStartButton.setOnClickListener(new PaymentButtonOnClickListener(this, this.consoleTextView));
		this.loadGameInfoButton.setOnClickListener(new LoadGameInfoButtonOnClickListener(this,
				this.consoleTextView));
		this.loadGameUserInfoButton.setOnClickListener(new LoadGameUserInfoButtonOnClickListener(this,
				this.consoleTextView));
		this.SyncGameResultButton.setOnClickListener(new SyncGameResultButtonOnClickListener(this,
				this.consoleTextView));
		this.SyncGameResultsButton.setOnClickListener(new SyncGameResultsButtonOnClickListener(this,
				this.consoleTextView));
		this.LoadGameMessageButton.setOnClickListener(new LoadGameMessageButtonOnClickListener(this,
				this.consoleTextView));
		this.AcceptGameMessageButton.setOnClickListener(new AcceptGameMessageButtonOnClickListener(this,
				this.consoleTextView));
		this.AcceptAllGameMessageButton.setOnClickListener(new AcceptAllGameMessageButtonOnClickListener(this,
				this.consoleTextView));
		this.ShareMessageButton.setOnClickListener(new ShareMessageButtonOnClickListener(this,
				this.consoleTextView));
		this.ShareMessagelargePicButton.setOnClickListener(new ShareMessageLargePicButtonOnClickListener(this,
				this.consoleTextView));
		// init moyo client
		MoyoClientMiliao moyoClient = MoyoClientMiliao.getInstance();

		// All three flags are plain booleans passed by position, so swapping two of them still
		// compiles and silently changes the mode.
		MoyoConfig moyoConfig = new MoyoConfig(//
				2, // your moyo game id
				"YOUR_MOYO_ACCESS_KEY", // your moyo game's access key
				"df_moyo", // your client's name
				false, // is landscape mode, no toolbar when landscape
				false, // true to use SMS payment
				true // true if your game is demo and running at test server
		);

		// Both callbacks replace the console text rather than append to it, so whichever fires
		// overwrites the "Initializing..." line set below.
		MoyoListener<MoyoNull> initListener = new MoyoListener<MoyoNull>() {
			@Override
			public void onSuccess(MoyoNull result) {
				MainActivity.this.consoleTextView.setText("init success");
			}

			@Override
			public void onFailure(Failure failure) {
				StringBuilder sb = new StringBuilder();
				sb.append("init failed:\n");
				sb.append(failure.toString());
				MainActivity.this.consoleTextView.setText(sb);
			}
		};

		// Set before init is called, so this line stays visible until the init listener replaces
		// it.
		this.consoleTextView.setText("Moyo Client Initializing...");
		moyoClient.init(this, moyoConfig, initListener );
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The SDK hook runs after super.onResume here and before super.onStop below, so it sits
		// inside the window in which the activity is visible.
		MoyoClientMiliao.getInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		MoyoClientMiliao.getInstance().onStop(this);
		super.onStop();
	}
}
