package com.zalmetia.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmetia.objects.Person;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows up to three avatars: one large image on the left and a right column holding one or two
 * smaller images stacked.
 */
public class AvatarView extends LinearLayout {
    ImageView firstAvatar;
    LinearLayout rightColumn;
    ImageView secondAvatar, thirdAvatar;

    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    ArrayList<String> avatars;

    /**
     * Cancels pending loads so a slower request from an earlier call cannot land after new images
     * are set, and clears the old bitmaps while new ones load.
     */
    private void cancelLoad() {
        ImageLoader.getInstance().cancelDisplayTask(firstAvatar);
        ImageLoader.getInstance().cancelDisplayTask(secondAvatar);
        ImageLoader.getInstance().cancelDisplayTask(thirdAvatar);
        firstAvatar.setImageBitmap(null);
        secondAvatar.setImageBitmap(null);
        thirdAvatar.setImageBitmap(null);
    }

    private void init() {
        //set up the size and layout type for the first layout
        setOrientation(HORIZONTAL);

        //initialise/create the imageviews
        //This is the layout for the big view on the left
        firstAvatar = new ImageView(getContext());
        firstAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams firstAvatarParams = new LayoutParams(
                0, LayoutParams.MATCH_PARENT);
        // Weight 2 against the right column's weight 1 gives this view two thirds of the width.
        firstAvatarParams.weight = 2;
        firstAvatar.setLayoutParams(firstAvatarParams);
        firstAvatar.setVisibility(INVISIBLE); //hide the image by default
        addView(firstAvatar);

        //this is the layout for the column of two views on the right
        rightColumn = new LinearLayout(getContext());
        rightColumn.setOrientation(VERTICAL);
        LayoutParams rightColumnParams = new LayoutParams(
                0, LayoutParams.MATCH_PARENT);
        rightColumnParams.weight = 1;
        rightColumn.setLayoutParams(rightColumnParams);
        addView(rightColumn);

        //this is the second imageview that goes at the top of the right column
        secondAvatar = new ImageView(getContext());
        secondAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams secondAvatarParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        // Both right-column views have weight 2, so when both are visible each takes half the
        // column's height.
        secondAvatarParams.weight = 2;
        secondAvatar.setLayoutParams(secondAvatarParams);
        secondAvatar.setVisibility(INVISIBLE); //hide the view by default
        rightColumn.addView(secondAvatar);

        //this is the view that's at the bottom of the right column
        thirdAvatar = new ImageView(getContext());
        thirdAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams thirdAvatarParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        thirdAvatarParams.weight = 2;
        thirdAvatar.setLayoutParams(thirdAvatarParams);
        thirdAvatar.setVisibility(INVISIBLE); //hide the image by default
        rightColumn.addView(thirdAvatar);
    }

    //Set the avatar images (at most 3) for the image views to use
    public void setPeople(ArrayList<Person> people) {
        cancelLoad();
        // Keeps only the first three people's ava values; extra people are ignored.
        if (people.size() <= 3) {
            avatars = new ArrayList<>();
            for (int i = 0; i < people.size(); i++) {
                avatars.add(people.get(i).ava);
            }
        } else {
            avatars = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                avatars.add(people.get(i).ava);
            }
        }

        //now that we've got up to 3 avatars, we need to do stuff with them
        //if there's no avatars let's leave now
        if (avatars.size() <= 0) {
            return;
        }

        //if there's only one avatar then get rid of the right column since we don't need it
        if (avatars.size() < 2) {
            rightColumn.setVisibility(View.GONE);
        }

        //if there's at least one avatar, then show the first image view and load the image
        //and hide the right column
        if (avatars.size() >= 1) {
            firstAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(avatars.get(0), firstAvatar);
            // The column is hidden here and only the next block shows it again, so these blocks
            // must run in this order.
            rightColumn.setVisibility(GONE);
        }

        //if there are at least 2 avatars, show the top view in the right column
        //and add the images we need
        if (avatars.size() >= 2) {
            rightColumn.setVisibility(View.VISIBLE);
            secondAvatar.setVisibility(View.VISIBLE);
            ((LayoutParams) rightColumn.getLayoutParams()).weight = 2;
            thirdAvatar.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(avatars.get(1), secondAvatar);
        }

        //finally if there are 3 images let's show that final one in the right column
        if (avatars.size() >= 3) {
            thirdAvatar.setVisibility(VISIBLE);
            ((LayoutParams) rightColumn.getLayoutParams()).weight = 1;
            ImageLoader.getInstance().displayImage(avatars.get(2), thirdAvatar);
        }
    }

    //Show a single image in the big view
    public void setImg(String imageUrl) {
        cancelLoad();
        // With the column gone, the first view takes the full width whatever its weight.
        rightColumn.setVisibility(GONE);
        firstAvatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(imageUrl, firstAvatar);
    }
}
