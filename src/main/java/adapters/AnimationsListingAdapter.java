/*
 * Binds a list of AnimationModel entries to grid or list rows that show each animation's logo,
 * loaded with Glide. The row whose animation path matches selectedIDStr, ignoring case, gets the
 * white background tint, and every other row gets the transparent one. Tapping a row reads the
 * position stored in the row's tag and opens NotificationScreen in preview mode with that entry's
 * path. selectedIDStr is public, so a caller can change the highlighted row, and the change
 * appears when rows are bound again.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.za.batterypercentage.charginganimation.NotificationScreen;
import com.za.batterypercentage.charginganimation.R;

import java.util.ArrayList;

import models.AnimationModel;

public class AnimationsListingAdapter extends RecyclerView.Adapter<AnimationsListingAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AnimationModel> animationModelArrayList;
    private int clickedPosition;
    public String selectedIDStr;
    private ColorStateList selectedColor;
    private ColorStateList unSelectedColor;

    public AnimationsListingAdapter(Context context, ArrayList<AnimationModel> animationModelArrayList, String selectedIDStr) {
        this.context = context;
        this.animationModelArrayList = animationModelArrayList;
        this.selectedIDStr = selectedIDStr;
        // Both tints are resolved once here, so every bind reuses the same two ColorStateList
        // objects.
        selectedColor = context.getResources().getColorStateList(R.color.colorWhite);
        unSelectedColor = context.getResources().getColorStateList(R.color.colorTransparent);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dga_animation_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows are recycled, so the logo is loaded again on every bind instead of once per holder.
        Glide.with(context).load(animationModelArrayList.get(position).getAnimationLogoID()).into(holder.img);
        holder.parentView.setClipToOutline(true);
        holder.img.setClipToOutline(true);

        // The adapter position at bind time is kept in the tag so the shared click lambda can read
        // which row was tapped.
        holder.parentView.setTag(position);
        // A recycled holder may still carry the white tint from the row it showed before, so it is
        // reset to transparent before the match check. Without this reset, stale highlights would
        // appear.
        holder.parentView.setBackgroundTintList(unSelectedColor);
        String animationPath = animationModelArrayList.get(position).getAnimationPath();
        // The match ignores case, so a path "Charging1" highlights the row when selectedIDStr is
        // "charging1".
        if (animationPath.equalsIgnoreCase(selectedIDStr)) {
            holder.parentView.setBackgroundTintList(selectedColor);

        }

        holder.parentView.setOnClickListener(view -> {
            clickedPosition = (int) view.getTag();
            String animationName = animationModelArrayList.get(clickedPosition).getAnimationPath();
            // The extra named animationLogoID carries the animation path, not the logo resource
            // id.
            Intent i = new Intent(context, NotificationScreen.class);
            i.putExtra("isForPreview", true);
            i.putExtra("isDrawable", true);
            i.putExtra("animationLogoID", animationName);
            context.startActivity(i);
        });

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows any change the caller makes to it,
        // once the adapter is notified.
        return animationModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPlay, img;
        ConstraintLayout parentView;

        public ViewHolder(View v) {
            super(v);
            // The inflated layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            parentView = (ConstraintLayout) v;
            img = v.findViewById(R.id.imageView);
        }
    }
}
