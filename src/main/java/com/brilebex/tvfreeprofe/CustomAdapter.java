package com.brilebex.tvfreeprofe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds a list of RetroPhoto items to rows that show an HTML-decoded title, a thumbnail loaded
 * with Picasso and a heart toggle for favourites. The heart's state is read from
 * SharedPreferences2 when a row is bound and kept in the view's tag, "pieno" for a favourite and
 * "vuoto" otherwise. Tapping the heart adds or removes the item and flips both tag and icon.
 * Tapping the row opens MainActivity2 with the item's title, url and thumbnail url as extras.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.CustomViewHolder> {
	
	private List<RetroPhoto> dataList;
	private Context context;
	/**
	 * This field is assigned by every new view holder, so all rows share the SharedPreferences2
	 * created last. It stays null until the first holder is built.
	 */
	public SharedPreferences2 sharedPreference;

	class CustomViewHolder extends RecyclerView.ViewHolder{
		public final View mView;
		TextView txtTitle;
		private ImageView coverImage;
		private ImageView heartImage;


		CustomViewHolder(View itemView) {
			super(itemView);
			this.mView = itemView;
			txtTitle = mView.findViewById(R.id.title);
	        coverImage = mView.findViewById(R.id.coverImage);
	        heartImage = mView.findViewById(R.id.heartImage);
			
			
			// Sets the adapter's field, not a holder field; checkFavoriteItem and the heart click
			// handler both read it.
			sharedPreference = new SharedPreferences2();
			
		}
	}

	public CustomAdapter(Context context, List<RetroPhoto> dataList) {
		this.context = context;
		this.dataList = dataList;
	}


		@Override
		public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.custom_row, parent, false);
			return new CustomViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final CustomViewHolder holder, final int position) {
			holder.txtTitle.setText(Html.fromHtml(dataList.get(position).getTitle()));

			// From API 23 (M) a placeholder is shown while the image loads; older versions show
			// none. Both branches skip the network and memory caches, so the thumbnail is
			// requested again on every bind.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          
        Picasso.with(context).load(dataList.get(position).getThumbnailUrl()).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.ic_launcher_background).fit().into(holder.coverImage);
        }
        
        else { 
        		Picasso.with(context).load(dataList.get(position).getThumbnailUrl()).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(holder.coverImage);
        }
			
			// Icon and tag are both set again on every bind because a recycled holder still
			// carries the previous row's heart state.
			if (checkFavoriteItem(dataList.get(position))) {
				holder.heartImage.setImageResource(R.drawable.cuore_pieno);
				holder.heartImage.setTag("pieno");
			} else{
				holder.heartImage.setImageResource(R.drawable.cuore_vuoto);
				holder.heartImage.setTag("vuoto");
				
			}
			
			holder.heartImage.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				

				                              RetroPhoto product = dataList.get(position);
				                              ImageView button = v.findViewById(R.id.heartImage);
				                             
				                              // The tag, not a new preference lookup, decides
				                              // whether to add or remove, so tag and icon must be
				                              // changed together, as every branch here does.
				                              if(button.getTag().toString().equalsIgnoreCase("vuoto")){
				                            	sharedPreference.addFavorite(context, product);
				      		  				Toast.makeText(context, "Aggiunto a Preferiti", Toast.LENGTH_SHORT).show();
				                                    button.setTag("pieno");
				                                     button.setImageResource(R.drawable.cuore_pieno);
				                                     
				                              }else {
				                            	  sharedPreference.removeFavorite(context, product);
				                                    button.setTag("vuoto");
				                                    button.setImageResource(R.drawable.cuore_vuoto);
				                                    Toast.makeText(context, "Rimosso da Preferiti", Toast.LENGTH_SHORT).show();
				                              }
				    }
					});
			
			
			holder.itemView.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {

			          Intent myIntent = new Intent(context, MainActivity2.class);
			          
			          myIntent.putExtra("titolo", dataList.get(position).getTitle());
			          myIntent.putExtra("url", dataList.get(position).getUrl());
			          myIntent.putExtra("alternative", dataList.get(position).getThumbnailUrl());
			          context.startActivity(myIntent);
								
			    }
			});
				
		}

		/**
		 * Matches by getId(). A null favourites list means no favourites. Example: with stored ids
		 * 3 and 7 and an item whose id is 7, the loop stops on its second step and returns true.
		 */
		public boolean checkFavoriteItem(RetroPhoto checkRetroPhoto) {
			boolean check = false;
			List<RetroPhoto> favorites = sharedPreference.getFavorites(context);
			if (favorites != null) {
				for (RetroPhoto photo : favorites) {
					if (photo.getId() == checkRetroPhoto.getId()) {
						check = true;
						break;
					}
				}
			}
			return check;
		}


		@Override
		public int getItemCount(){
			// Reads the list size on each call, so the list passed to the constructor must not be
			// null.
			return dataList.size();
		}

}
