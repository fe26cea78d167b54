/*
 * Builds and drives the bottom "more" popup for a book: a two-column grid of menu entries grouped
 * under heading rows, shown and hidden on demand. The constructor fills the shared menus list with
 * defaults and wires the RecyclerView, its adapter and the PopupWindow. Later calls such as
 * refreshMenus, updateDraftMenu and setSaveArticleOption reshape or restyle that same list
 * according to the book. Clicks flow from the adapter to onMenuClicked, which reports the entry to
 * MenuActionListener and then either asks for confirmation or forwards the item click.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.adapter.PinnedRecyAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookEditMenu;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class EditMorePW {

	/**
	 * Backing list for the grid, handed to the adapter at construction; the methods below edit it
	 * in place, and key lookups on it decide what the grid shows. Rows with layoutType 1 are
	 * headings, the rest are menu cells.
	 */
	public List<BookEditMenu> menus = new ArrayList<>();
	private PopupWindow popupWindow;
	private PinnedRecyAdapter adapter;

	private Activity activity;

	@BindView(R.id.more_list)
	RecyclerView more_list;
	@BindView(R.id.ar_more)
	RelativeLayout ar_more;
	@BindView(R.id.handle)
	ImageView handle;

	/**
	 * May be null; every call through it is guarded.
	 */
	private MenuActionListener listener;

	/**
	 * 回调接口
	 */
	public interface MenuActionListener {
		void onMenuSelected(BookEditMenu lastSelectedMenu);

		//message为提示文字
		void showConfirmDialog(@NonNull String message, int iconId, @NonNull String confirmText, @Nullable String cancelText);

		void onMenuItemClick(int menuPos, BookEditMenu lastSelectedMenu, int itemId);
	}

	public EditMorePW(Activity activity, MenuActionListener listener) {
		this.activity = activity;
		this.listener = listener;
		initMenuPopup();
	}

	/**
	 * Reached only for non-heading rows. The listener hears onMenuSelected first; the keys
	 * "modifysize" and "modifyZIHAO" then get a confirmation request with icon 0, a fixed confirm
	 * label and no cancel label, and the popup closes, while every other key goes to
	 * onMenuItemClick along with the adapter's item id.
	 */
	private void onMenuClicked(int menuPos, int itemId) {
		BookEditMenu lastSelectedMenu = menus.get(menuPos);
		if (listener != null) {
			listener.onMenuSelected(lastSelectedMenu);
		}

		if ("modifysize".equals(lastSelectedMenu.key) || "modifyZIHAO".equals(lastSelectedMenu.key)) {
			String message = null;
			// The if above guarantees one of these cases matches, so message is never null here.
			switch (lastSelectedMenu.key) {
				case "modifyZIHAO":
					message = "更改后书籍将进行系统重排，不保留自定义排版中插入的贴纸和更改的样式。您确定要更改字号？";
					break;
				case "modifysize":
					message = "更改后书籍将进行系统重排，不保留自定义排版中插入的贴纸和更改的样式。您确定要更改尺寸？";
					break;
			}
			if (listener != null) {
				listener.showConfirmDialog(message, 0, "知道了", null);
			}

			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else {
			if (listener != null) {
				listener.onMenuItemClick(menuPos, lastSelectedMenu, itemId);
			}
		}
	}

	// 菜单弹窗，设置和初始化
	private void initMenuPopup() {
		// Menus must exist before the grid and adapter are built from them.
		addDefaultMenus();
		initPopupWindow();
	}

	//==============初始化-添加默认菜单列表（包括内容修改）开始
	private void addDefaultMenus() {
		//设计样式
		menus.add(new BookEditMenu("设计样式", 1));
		// Icon entries pass the same drawable for selected and unselected; only the save-article
		// toggle below uses two icons, and setSaveArticleOption later swaps them.
		menus.add(new BookEditMenu(R.mipmap.book_more_yejiao, R.mipmap.book_more_yejiao, "更换页眉页脚样式", "modifyyejiao", 2));
		menus.add(new BookEditMenu(R.mipmap.more_catagory, R.mipmap.more_catagory, "更换目录样式", "changecatalogtemplate", 2));

		//内容修改
		menus.add(new BookEditMenu("内容修改", 1));
		menus.add(new BookEditMenu(R.mipmap.book_modify_avator, R.mipmap.book_modify_avator, "更换扉页头像", "modifyAvator", 2));
		menus.add(new BookEditMenu(R.mipmap.book_modify_time, R.mipmap.book_modify_time, "修改创作时间", "modifyTime", 2));
		menus.add(new BookEditMenu(R.mipmap.xin_icon_12, R.mipmap.xin_icon_12, "更改页眉内容", "modifyYemei", 2));
		menus.add(new BookEditMenu(R.mipmap.book_check_off, R.mipmap.book_check_on, "保存文章时弹出设置", "save_artice_tanchu_shezhi", 2));
	}

	//==============初始化-添加默认菜单列表结束

	private void initPopupWindow() {
		View moreView = activity.getLayoutInflater().inflate(R.layout.pw_edit_more, null);
		// Binding has to happen before more_list and ar_more are touched, both here and in
		// refreshMenus.
		ButterKnife.bind(this, moreView);
		AutoUtils.autoSize(moreView);

		// 设置布局管理器
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
		//设置为1表示是标题,2表示是菜单
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			// Headings and positions past the end of the list take both columns, menu cells one.
			// With the defaults, position 0 returns 2 and positions 1 and 2 return 1 each, so the
			// two style entries share a row beneath their heading.
			@Override
			public int getSpanSize(int position) {
				//标题及越界位置占满两列
				return position > menus.size() - 1 ? 2 : menus.get(position).layoutType == 1 ? 2 : 1;
			}
		});
		more_list.setLayoutManager(layoutManager);
		// 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
		more_list.setHasFixedSize(true);
		// 设置Item添加和移除的动画
		more_list.setItemAnimator(new DefaultItemAnimator());
		// 设置适配器
		adapter = new PinnedRecyAdapter(this.menus, activity);
		more_list.setAdapter(adapter);
		adapter.setOnItemClickLitener(new PinnedRecyAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position, int viewId, int itemId) {
				// Heading rows are not actionable.
				if (menus.get(position).layoutType == 1)
					return;
				onMenuClicked(position, itemId);
			}
		});

		// Focusable, full width and as tall as its content; the non-null background lets it close
		// on outside touches.
		popupWindow = new PopupWindow(moreView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true); // 设置popupwindow可点击
		popupWindow.setBackgroundDrawable(new ColorDrawable());
	}

	/**
	 * Rebuilds both sections for a shelf of type "3": role "1" gets the avatar, time and
	 * header-content entries, any other role only the header-content entry. The caller clears
	 * menus first.
	 */
	private void addShelfMenus(BookShelf bookShelf) {
		menus.add(new BookEditMenu("设计样式", 1));
		menus.add(new BookEditMenu(R.mipmap.book_more_yejiao, R.mipmap.book_more_yejiao, "更换页眉页脚样式", "modifyyejiao", 2));
		menus.add(new BookEditMenu(R.mipmap.more_catagory, R.mipmap.more_catagory, "更换目录样式", "changecatalogtemplate", 2));

		//内容修改
		menus.add(new BookEditMenu("内容修改", 1));
		if ("1".equals(bookShelf.role)) {
			menus.add(new BookEditMenu(R.mipmap.book_modify_avator, R.mipmap.book_modify_avator, "更换扉页头像", "modifyAvator", 2));
			menus.add(new BookEditMenu(R.mipmap.book_modify_time, R.mipmap.book_modify_time, "修改创作时间", "modifyTime", 2));
			menus.add(new BookEditMenu(R.mipmap.xin_icon_12, R.mipmap.xin_icon_12, "更改页眉内容", "modifyYemei", 2));
		} else {
			menus.add(new BookEditMenu(R.mipmap.xin_icon_12, R.mipmap.xin_icon_12, "更改页眉内容", "modifyYemei", 2));
		}
	}

	public void dismissMorePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Appends only the content-edit heading; callers clear the list first when they want this
	 * section alone.
	 */
	public void addContentEditMenu() {
		//内容修改
		menus.add(new BookEditMenu("内容修改", 1));
	}

	/**
	 * Reshapes menus for a book, then refreshes the adapter. Themes "4", "7" and "21" shrink the
	 * panel to 189dp and start from a lone heading; other type-"3" shelves start from
	 * addShelfMenus; otherwise the current list is kept and merged into. Merging matches by key,
	 * so repeated refreshes do not duplicate entries.
	 */
	public void refreshMenus(LoadBean list, BookShelf shelf) {
		//判断布局
		if (shelf != null) {
			if ("4".equals(shelf.content_theme_type) || "7".equals(shelf.content_theme_type) || "21".equals(shelf.content_theme_type)) {
				ViewGroup.LayoutParams params = ar_more.getLayoutParams();
				params.height = Handler_System.dip2px(189.0F);
				ar_more.setLayoutParams(params);
				menus.clear();
				addContentEditMenu();
			} else if ("3".equals(shelf.type)) {
				menus.clear();
				addShelfMenus(shelf);
			}
		}
		// Incoming entries whose display is not "1" are skipped, never removed from the list.
		if (list.t != null) {
			for (BookEditMenu menu : (List<BookEditMenu>) list.t) {
				// When "insert_page" has its state set, a companion style entry is inserted once,
				// just before the second heading. With the defaults (headings at 0 and 3) it lands
				// at index 3, closing the first section; with no later heading it is not added at
				// all.
				if (menu.key.equals("insert_page")) {
					if (menu.state) {
						BookEditMenu replaceInsertPage = new BookEditMenu();
						replaceInsertPage.selectIcon = R.mipmap.book_more_chaye;
						replaceInsertPage.unselectIcon = R.mipmap.book_more_chaye;
						replaceInsertPage.type = menu.type;
						replaceInsertPage.text = "更改插页样式";
						replaceInsertPage.key = "insert_page_Style";
						replaceInsertPage.state = menu.state;
						replaceInsertPage.layoutType = 2;
						boolean isExist = false;
						for (BookEditMenu existing : menus) {
							if (replaceInsertPage.key.equals(existing.key)) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							for (int i = 0; i < menus.size(); i++) {
								if (i != 0) {//第一个为分类标题
									if (menus.get(i).layoutType == 1) {//插在下一个分类标题之前
										menus.add(i, replaceInsertPage);
										break;
									}
								}
							}
						}
					}

					// The insert-page entry itself is only appended when absent; unlike other
					// entries, an existing copy keeps its old state.
					if ("1".equals(menu.display)) {
						boolean isExist = false;
						for (BookEditMenu existing : menus) {
							if (menu.key.equals(existing.key)) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							menus.add(menu);
						}
					}
					continue;
				}
				if ("1".equals(menu.display)) {
					// 存在的情况就只改变state状态
					boolean isExist = false;
					// An existing entry keeps its position and only takes the new state.
					for (BookEditMenu existing : menus) {
						if (menu.key.equals(existing.key)) {
							existing.state = menu.state;
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						menus.add(menu);
					}
				}
			}

			// 书籍分册菜单，没有找到就加一个进去
			boolean has_fenlan = false;
			for (BookEditMenu existing : menus) {
				if ("modifyFENCE".equals(existing.key)) {
					has_fenlan = true;
					break;
				}
			}

			// The volume-split entry needs content theme "3", and on type-"3" shelves also role
			// "1"; it goes at the end of the list.
			if (!has_fenlan && shelf != null) {
				if ("3".equals(shelf.getContent_theme_type())
					&& ((!"3".equals(shelf.type) || ("3".equals(shelf.type) && "1".equals(shelf.role))))) {
					menus.add(new BookEditMenu(R.mipmap.book_more_fence, R.mipmap.book_more_fence, "书籍分册", "modifyFENCE", 2));
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * For type-"1" books, roles other than "0" get the drafts entry appended once, while role "0"
	 * replaces the whole list with one heading plus the drafts entry.
	 */
	public void updateDraftMenu(BookShelf bookShelf) {
		if ("1".equals(bookShelf.type)) {
			if (!"0".equals(bookShelf.role)) {
				boolean hasDelete = false;
				for (BookEditMenu menu : menus) {
					if ("caogaoxiang".equals(menu.key)) {
						hasDelete = true;
						break;
					}
				}
				if (!hasDelete) {
					menus.add(new BookEditMenu(R.mipmap.caogaoxiang_07, R.mipmap.caogaoxiang_07, "草稿箱", "caogaoxiang", 2));
				}
			} else {
				menus.clear();
				addContentEditMenu();
				menus.add(new BookEditMenu(R.mipmap.caogaoxiang_07, R.mipmap.caogaoxiang_07, "草稿箱", "caogaoxiang", 2));
			}
		} else {
			for (BookEditMenu menu : menus) {
				if ("recyle".equals(menu.key)) {
					break;
				}
			}
		}
	}

	/**
	 * @param shelf 书籍
	 * @param state 保存文章时候的设置
	 */
	public void setSaveArticleOption(BookShelf shelf, int state) {
		// Null entries and blank keys are skipped. State 1 restores the default pairing (select
		// icon off, unselect icon on); any other value swaps the pair.
		for (BookEditMenu menu : menus) {
			if (menu == null || StringUtils.isEmpty(menu.key)) {
				continue;
			}
			if (menu.key.equals("save_artice_tanchu_shezhi")) {
				if (state == 1) {
					menu.selectIcon = R.mipmap.book_check_off;
					menu.unselectIcon = R.mipmap.book_check_on;
				} else {
					menu.selectIcon = R.mipmap.book_check_on;
					menu.unselectIcon = R.mipmap.book_check_off;
				}
			}
		}
		adapter.setBookShelf(shelf);
	}

	public void toggleMorePopup() {
		if (popupWindow == null) {
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Anchored to the window's decor view at the bottom edge, so no particular anchor view
			// is needed.
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * The handle only closes the popup.
	 */
	@OnClick({R.id.handle})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.handle:
				EditMorePW.this.dismissMorePopup();
				break;
		}

	}
}
