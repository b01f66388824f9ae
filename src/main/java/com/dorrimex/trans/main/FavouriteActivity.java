/*
 * Lists saved entries from DataAccess.QueryAttention in the reverse of the order the query returns
 * them. Tapping a row opens a QuickActionBar offering play and delete. A tap stores the row's
 * entry id in queryId; the play and delete actions then query the database again by that id. Both
 * action items are static and get their listeners in onCreate, which runs before any row can be
 * tapped.
 */
package com.dorrimex.trans.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorrimex.DataBase.DataAccess;
import dorrimex.QuickBar.ActionItem;
import dorrimex.QuickBar.QuickActionBar;
import dorrimex.Tookit.Tool;
import dorrimex.net.ting.sliding.SlideMenu;

public class FavouriteActivity extends Activity {
	public static Context mContext = null;
	/**
	 * Both action items are static. Each onCreate replaces their listeners, so they act on the
	 * most recently created activity's access and queryId.
	 */
	public static final ActionItem action_sound = new ActionItem();
	public static final ActionItem action_delete = new ActionItem();
	/**
	 * Static. After a delete this field is pointed at a freshly queried list, and the adapter is
	 * handed the same reference through setChatList.
	 */
	public static ArrayList<ChatEntity> chatList = null;
	public static ChatAdapter chatAdapter = null;
	public static boolean Is_Clear_All = false;
	private ImageButton menuButton = null;
	private ImageButton backButton = null;
	private QuickActionBar quickActionBar = null;
	private SlideMenu slideMenu = null;
	private ListView chatListView = null;

	private DataAccess access = null;
	/**
	 * Entry id of the row tapped last. The adapter's listener sets it before showing the action
	 * bar, and the play and delete actions read it. It is empty until the first tap.
	 */
	private String queryId = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favourite);
		mContext = this;
		InitializeSound();
		InitializeDelete();
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();
				} else {
					slideMenu.closeMenu();
				}
			}
		});
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteActivity.this.finish();
			}
		});
		access = new DataAccess(this);
		chatList = access.QueryAttention(null, null);
		// Reverses the list in place. The adapter shares this list, so it shows the reversed
		// order.
		Collections.reverse(chatList);
		chatAdapter = new ChatAdapter(FavouriteActivity.this, chatList);
		chatListView = (ListView) findViewById(R.id.listview);
		chatListView.setAdapter(chatAdapter);
		// Position 0 is the last item the query returned, and it appears at the top.
		chatListView.setSelection(0);
		chatAdapter.notifyDataSetChanged();
		DrawPage();
		SysApplication.getInstance().addActivity(this);
	}
	/**
	 * Applies drawables named "menu", "fav_list_bg" and "top_bg" from LoadingActivity.imageManager
	 * to the menu button, the list and the top bar. It runs at create time and again on resume
	 * whenever the skin flag is set.
	 */
	private void DrawPage(){
		Tool.SetViewBackground(menuButton,
				LoadingActivity.imageManager.GetDrawble("menu"));
		Tool.SetViewBackground(chatListView,
				LoadingActivity.imageManager.GetDrawble("fav_list_bg"));
		Tool.SetViewBackground(findViewById(R.id.rl_top),
				LoadingActivity.imageManager.GetDrawble("top_bg"));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the slide menu the same way the menu button does. The event is
		// still passed to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (slideMenu.isMainScreenShowing()) {
				slideMenu.openMenu();
			} else {
				slideMenu.closeMenu();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		// Redraws only while MainActivity.IsSkinChanged is true. This activity never resets that
		// flag.
		if(MainActivity.IsSkinChanged==true)
			DrawPage();
		super.onResume();
	}

	/**
	 * Dismisses the bar, looks up the entry by queryId and speaks its target text through the
	 * shared MainActivity.player. The player's context is set to this activity first. If no row
	 * matches, a failure toast is shown.
	 */
	private void InitializeSound() {
		action_sound.setTitle(getString(R.string.prompt_play));
		action_sound.setIcon(getResources().getDrawable(
				R.drawable.action_sound));
		action_sound.setClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				System.out.println("query:"+queryId);
				// The filter is built by concatenation: a queryId of 12 gives ID='12'.
				ArrayList<ChatEntity> chatList = access.QueryAttention("ID='"+queryId+"'", null);
				if (chatList != null && chatList.size() != 0) {
					ChatEntity chatEntity = chatList.get(0);
					MainActivity.player.setContext(FavouriteActivity.this);
					MainActivity.player.playText(chatEntity.getTarget());
				} else {
					Toast.makeText(FavouriteActivity.this,
							getString(R.string.prompt_query_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Sets up the delete action. It shows a confirm/cancel dialog, and only the confirm button
	 * removes the entry with id queryId.
	 */
	private void InitializeDelete() {
		action_delete.setTitle(getString(R.string.prompt_delete));
		action_delete.setIcon(getResources()
				.getDrawable(R.drawable.action_delete));
		action_delete.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				AlertDialog alertDialog = new AlertDialog.Builder(
						FavouriteActivity.this)
						.setTitle(getString(R.string.prompt_info))
						.setMessage(
								getString(R.string.prompt_whether_delete_this_item))
						.setPositiveButton(getString(R.string.prompt_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										access.DeleteFromAttention(queryId);
										Toast.makeText(
												FavouriteActivity.this,
												getString(R.string.prompt_delete_success),
												Toast.LENGTH_SHORT).show();
												// The old list is emptied and then replaced by a
												// full query, reversed again so the order matches
												// onCreate. The adapter still holds the old
												// reference, so setChatList has to run before
												// notifyDataSetChanged or the list would show empty.
												chatList.clear();
												chatList = access.QueryAttention(null, null);
												Collections.reverse(chatList);
												chatAdapter.setChatList(chatList);
												chatAdapter.notifyDataSetChanged();
										dialog.dismiss();
									}
								}).setNegativeButton(getString(R.string.prompt_cancel), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).create();
				alertDialog.show();
			}
		});
	}

	/**
	 * Reports two view types based on isComeMsg, but every row inflates fav_item. Each row's three
	 * clickable views carry the entry id as their tag, so one shared listener can tell which entry
	 * was tapped.
	 */
	public class ChatAdapter extends BaseAdapter {

		private Context context = null;
		private List<ChatEntity> chatList = null;
		private LayoutInflater inflater = null;
		/**
		 * These values must be 0 and 1, because getItemViewType has to return a value from 0 up to
		 * but not including getViewTypeCount(), which is 2.
		 */
		private int COME_MSG = 0;
		private int TO_MSG = 1;

		public ChatAdapter(Context context, List<ChatEntity> chatList) {
			this.context = context;
			this.chatList = chatList;
			inflater = LayoutInflater.from(this.context);
		}

		/**
		 * Only swaps the reference. The caller must call notifyDataSetChanged afterwards.
		 */
		public void setChatList(List<ChatEntity> _list) {
			chatList = _list;
		}
		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return chatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the list position as the id, not the entity's database id.
			return position;
		}
		@Override
		public int getItemViewType(int position) {
			ChatEntity entity = chatList.get(position);
			return entity.isComeMsg() ? COME_MSG : TO_MSG;
		}

		@Override
		public int getViewTypeCount() {
			return 2;// 这里是要显示的总布局数，我这里总共是有 发送的时候和接收的时候两种。
		}
		/**
		 * Stores the tapped view's tag as queryId, then queries the database again to check the
		 * entry still exists. For the layout and both text views, it anchors a QuickActionBar on
		 * the view's parent, passing the entry's isComeMsg, and adds play then delete.
		 */
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryId = (String) v.getTag();
				ArrayList<ChatEntity> queryList = access.QueryAttention("ID='"+queryId+"'", null);
				if (queryList != null && queryList.size() != 0) {
					ChatEntity chatEntity = queryList.get(0);
					switch (v.getId()) {
					case R.id.ll_text:
					case R.id.tv_source:
					case R.id.tv_target:
						quickActionBar = new QuickActionBar((View) v.getParent(), chatEntity.isComeMsg());
						quickActionBar.addActionItem(action_sound);
						quickActionBar.addActionItem(action_delete);
						quickActionBar.setAnimStyle(4);
						quickActionBar.show();
						break;
					}
				} else {
					Toast.makeText(FavouriteActivity.this,
							getString(R.string.prompt_query_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		/**
		 * A new view is inflated and its listeners attached only once. The ids are retagged on
		 * every call, because a recycled row may now show a different entry and would otherwise
		 * report a stale id.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatHolder chatHolder = null;
			if (convertView == null) {
				chatHolder = new ChatHolder();
				// 每一个item布局都是一样的，用一个fav_item布局
				convertView = inflater.inflate(R.layout.fav_item, null);
				// 得到Item里面的各个部件布局
				chatHolder.sourceText = (TextView) convertView
						.findViewById(R.id.tv_source);
				chatHolder.targetText = (TextView) convertView
						.findViewById(R.id.tv_target);
				chatHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_text);
				chatHolder.layout.setOnClickListener(listener);
				chatHolder.targetText.setOnClickListener(listener);
				chatHolder.sourceText.setOnClickListener(listener);
				// 将这个布局放入ChatHolder 中，这个是为了重复利用布局从而提高效率定义的类
				convertView.setTag(chatHolder);

			} else
				chatHolder = (ChatHolder) convertView.getTag();
			// 设置聊天内容
			chatHolder.sourceText.setText(chatList.get(position).getSource());
			chatHolder.targetText.setText(chatList.get(position).getTarget());
			// The child views' tags hold the entry id, while convertView's own tag holds the
			// ChatHolder, so the two never clash.
			chatHolder.sourceText.setTag(chatList.get(position).getId());
			chatHolder.targetText.setTag(chatList.get(position).getId());
			chatHolder.layout.setTag(chatList.get(position).getId());
			return convertView;
		}

		// 利用类来封装数据，使重复利用布局效率更高
		private class ChatHolder {
			private TextView sourceText;
			private TextView targetText;
			private LinearLayout layout;
		}

	}

}
