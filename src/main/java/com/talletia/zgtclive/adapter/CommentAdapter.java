/*
 * Shows live chat messages in a RecyclerView. addMessage appends a message and notifies one
 * insertion, and onBindViewHolder goes through bindMessage, which resets the row with applyLayout
 * before filling in the text. The name and content colours come from the landscape or portrait
 * resources in the constructor, and setFullScreen can swap them later and rebind every row.
 * applyLayout checks isLandscape before isFullScreen, so landscape wins when both are set. Name
 * taps go through a ClickableSpan to the listener set with setOnNameClickListener, which receives
 * the bound position.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.views.ZgTcNTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * Colour of the tappable sender name. It is chosen from the landscape or portrait resources in
     * the constructor and replaced by setFullScreen; the span reads it each time it draws.
     */
    private int nameColor;
    private int contentColor;

    /**
     * Holds the views of one comment row, looked up once per inflation. The content view starts
     * with long-click off and a fixed dark grey colour, which applyLayout replaces on every bind.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        private View root;
        private RelativeLayout levelContainer;
        private TextView levelText;
        private TextView numberText;
        private ZgTcNTextView contentText;

        public CommentHolder(View itemView) {
            super(itemView);
            root = itemView;
            levelContainer = itemView.findViewById(R.id.zgtc_ll_lv);
            levelText = itemView.findViewById(R.id.zgtc_tv_lv);
            numberText = itemView.findViewById(R.id.zgtc_tv_no);
            contentText = itemView.findViewById(R.id.zgtc_tv_content);

            UiUtils.measureView(numberText);
            numberText.getMeasuredHeight();

            contentText.setLongClickable(false);
            contentText.setTextColor(0xFF333333);
        }
    }


    public interface OnNameClickListener {
        void onNameClick(int position);
    }

    private Context context;

    /**
     * Rows in display order. The list starts empty and only grows through addMessage, so adapter
     * positions index straight into it.
     */
    private List<ZgTcLiveMessage> messages = new ArrayList<>();

    /**
     * Spacing in pixels, computed once in the constructor by DensityUtils.dip2px from 15, 11, 6
     * and 5 dp and read only by applyLayout.
     */
    private int largeGutter;
    private int smallGutter;
    private int verticalGap;
    private int contentPadding;
    private int bottomPadding;

    private boolean isLandscape;

    /**
     * Read only when isLandscape is false; it is changed by setFullScreen.
     */
    private boolean isFullScreen;

    private OnNameClickListener listener;

    public CommentAdapter(final Context context, final boolean isLandscape) {
        this.context = context;
        largeGutter = DensityUtils.dip2px(context, 15.0F);
        smallGutter = DensityUtils.dip2px(context, 11.0F);
        verticalGap = DensityUtils.dip2px(context, 6.0F);
        contentPadding = DensityUtils.dip2px(context, 5.0F);

        // The content's bottom padding equals contentPadding on API level 23 (M) and above and is
        // zero below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bottomPadding = contentPadding;
        } else {
            bottomPadding = 0;
        }

        this.isLandscape = isLandscape;
        if (isLandscape) {
            nameColor = this.context.getResources().getColor(R.color.zgtc_cmmt_land_name);
            contentColor = this.context.getResources().getColor(R.color.zgtc_cmmt_land_content);
        } else {
            nameColor = this.context.getResources().getColor(R.color.zgtc_cmmt_portrait_name);
            contentColor = this.context.getResources().getColor(R.color.zgtc_cmmt_portrait_content);
        }
    }


    public CommentHolder createHolder(final ViewGroup parent, final int type) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.zgtc_liv_adp_cmmt, parent, false);
        return new CommentHolder(view);
    }

    /**
     * Appends at the end and notifies a single insertion at the new last index, so existing rows
     * are not rebound. For example, a list of 4 becomes 5 and position 4 is inserted.
     */
    public void addMessage(ZgTcLiveMessage msg) {
        if (null != messages) {
            messages.add(msg);
            notifyItemInserted(messages.size() - 1);
        }
    }


    /**
     * Binds one row: applyLayout resets the margins, padding, shadow and colour, the content text
     * is cleared, and then the message type decides the text. Any exception during binding is
     * caught and printed, which leaves the row with its cleared text.
     */
    public void bindMessage(final CommentHolder holder, final int position) {
        applyLayout(holder);
        holder.contentText.setText("");
        try {
            // An empty list, or a message with null content, leaves the row blank after the reset
            // above.
            if (messages.size() > 0) {
                ZgTcLiveMessage.ContentBean content = messages.get(position).getContent();
                if (content != null) {
                    final int type = messages.get(position).getType();
                    final ZgTcLiveMessage.UserBean user = messages.get(position).getUser();
                    // A message without a user, such as a system message, has no grade or name.
                    if (user != null) {
                        UiUtils.parseIntSafe(user.getGrade());
                    }
                    holder.levelText.setText("");
                    final String name = user == null ? null : user.getName();
                    if (type == 9) {
                        // system message: plain text, no clickable name
                        holder.levelContainer.setVisibility(View.INVISIBLE);
                        // System rows use a fixed red that overrides the contentColor applyLayout
                        // has just set. The next bind of this holder restores contentColor.
                        holder.contentText.setTextColor(0xFFF04848);
                        final String msg = content.getMsg();
                        holder.contentText.setText(msg);
                    } else {
                        // Every other type becomes the tappable name followed by a suffix; the
                        // level container is hidden on this path as well.
                        holder.levelContainer.setVisibility(View.INVISIBLE);
                        holder.contentText.setTextColor(contentColor);
                        String suffixText;
                        // The type picks the suffix. Types 1 and 4 use fixed text, 3 adds the gift
                        // name, 2 and 13 show the message body, and any other type shows its own
                        // number, so type 7 shows "7".
                        if (type == 1) {
                            suffixText = "进入直播间~";
                        } else if (type == 3) {
                            // A null gift leaves out the gift name.
                            suffixText = " 送了" + (content.getGift() == null ? ""
                                    : content.getGift().getGift_name());
                        } else if (type == 4) {
                            suffixText = " 点亮了";
                        } else if (type == 2) {
                            suffixText = content.getMsg();
                        } else if (type == 13) {
                            suffixText = content.getMsg();
                        } else {
                            suffixText = "" + type;
                        }
                        // An empty or null suffix becomes one space, so a type 2 message with an
                        // empty body still appends " " after the name.
                        if (TextUtils.isEmpty(suffixText)) {
                            suffixText = " ";
                        }
                        // The span covers the name plus its three trailing spaces, so the spaces
                        // are tappable too. By Java string concatenation, a null name gives the
                        // text "null   ".
                        String text = name + "   ";
                        final SpannableString span = new SpannableString(text);
                        // onClick reports the position captured when the row was bound, and
                        // updateDrawState removes the underline and paints the span in nameColor.
                        span.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (null != listener) {
                                    listener.onNameClick(position);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                                ds.setColor(nameColor);
                            }
                        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Clearing again ensures the appended span and suffix make up the whole
                        // content.
                        holder.contentText.setText("");
                        holder.contentText.append(span);
                        holder.contentText.append(suffixText);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the margins, padding and shadow for the current mode. Landscape uses smallGutter with a
     * shadow, full screen uses largeGutter with the same shadow, and the plain case uses
     * smallGutter with zero bottom margin on the content and no shadow. Every mode resets the
     * content colour last, so a row reused from a red system message returns to contentColor.
     */
    private void applyLayout(final CommentHolder holder) {
        if (isLandscape) {
            UiUtils.setFrameMargins(holder.levelContainer, smallGutter, verticalGap,
                    10000, 10000);
            UiUtils.setFrameMargins(holder.contentText, smallGutter / 2, 10000, 10000,
                    contentPadding);
            // The left padding is half the gutter by integer division; for example, a smallGutter
            // of 33 px gives 16 px.
            holder.contentText.setPadding(smallGutter / 2, contentPadding, smallGutter,
                    bottomPadding);
            holder.contentText.setShadowLayer(1, 1, 0.5f, 0x59000000);

        } else if (isFullScreen) {
            UiUtils.setFrameMargins(holder.levelContainer, largeGutter, verticalGap,
                    10000, 10000);
            UiUtils.setFrameMargins(holder.contentText, largeGutter / 2, 10000, 10000,
                    contentPadding);
            holder.contentText.setPadding(largeGutter / 2, contentPadding, smallGutter,
                    bottomPadding);
            holder.contentText.setShadowLayer(1, 1, 0.5f, 0x59000000);
        } else {
            UiUtils.setFrameMargins(holder.levelContainer, smallGutter, verticalGap,
                    10000, 10000);
            UiUtils.setFrameMargins(holder.contentText, smallGutter / 2, 10000, 10000, 0);
            holder.contentText.setPadding(smallGutter / 2, contentPadding, smallGutter,
                    bottomPadding);
            holder.contentText.setShadowLayer(0, 0, 0f, 0x0);
        }
        holder.contentText.setTextColor(contentColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createHolder only ever builds CommentHolder.
        bindMessage((CommentHolder) holder, position);
    }

    public void setOnNameClickListener(OnNameClickListener listener) {
        this.listener = listener;
    }

    /** The sender's id of the row at position. */
    public String getUid(int position) {
        return messages.get(position).getUser().getUid();
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }


    /**
     * Switches the colour pair to the landscape set for full screen or the portrait set otherwise,
     * then rebinds every row so visible rows take the new colours and layout. This replaces the
     * constructor's choice even when the adapter was built for landscape.
     */
    public void setFullScreen(final boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            nameColor = context.getResources().getColor(R.color.zgtc_cmmt_land_name);
            contentColor = context.getResources().getColor(R.color.zgtc_cmmt_land_content);
        } else {
            nameColor = context.getResources().getColor(R.color.zgtc_cmmt_portrait_name);
            contentColor = context.getResources().getColor(R.color.zgtc_cmmt_portrait_content);
        }
        notifyDataSetChanged();
    }
}
