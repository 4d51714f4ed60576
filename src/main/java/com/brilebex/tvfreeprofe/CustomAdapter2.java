package com.brilebex.tvfreeprofe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds RetroPhoto2 notification items to rows that show date, title and text together with an
 * image from getImmagine(). A tap opens MainActivity3 with the notification id, link, title, and
 * the text prefixed by the date. Images are loaded with Picasso, with both caches skipped, after
 * the spaces in their URL have been percent-encoded.
 */
public class CustomAdapter2 extends RecyclerView.Adapter<CustomAdapter2.CustomViewHolder> {
	private List<RetroPhoto2> dataList;
	private Context context;



	class CustomViewHolder extends RecyclerView.ViewHolder{
		public final View mView;
		TextView txtTitle;
		private ImageView coverImage;


		CustomViewHolder(View itemView) {
			super(itemView);
			this.mView = itemView;
			txtTitle = mView.findViewById(R.id.title);
	        coverImage = mView.findViewById(R.id.coverImage);


			
		}
	}

	public CustomAdapter2(Context context, List<RetroPhoto2> dataList) {
		this.context = context;
		this.dataList = dataList;
	}


		@Override
		public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.custom_row2, parent, false);
			return new CustomViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final CustomViewHolder holder, final int position) {
			// The three fields are joined with "\n", one per line.
			holder.txtTitle.setText(dataList.get(position).getData()+"\n"+dataList.get(position).getTitolo()+"\n"+dataList.get(position).getTesto());

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Only spaces are escaped: "img/a b.jpg" becomes "img/a%20b.jpg", and any other character
        // passes through unchanged. As in the row adapter for channels, only API 23 and later get
        // a placeholder.
        Picasso.with(context).load(dataList.get(position).getImmagine().replace(" ", "%20")).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.ic_launcher_background).fit().into(holder.coverImage);
        }
        
        else { 
        		Picasso.with(context).load(dataList.get(position).getImmagine().replace(" ", "%20")).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(holder.coverImage);
        }
			
			holder.itemView.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {

			          Intent myIntent = new Intent(context, MainActivity3.class);
								// getId_notifica() is unboxed with intValue() and sent as a
								// string, so an id of 12 arrives as "12". A null id throws here.
								myIntent.putExtra("id_notifica", String.valueOf(dataList.get(position).getId_notifica().intValue()));
								myIntent.putExtra("link", dataList.get(position).getLink());
								myIntent.putExtra("titolo", dataList.get(position).getTitolo());
								// The text extra is HTML: the date, two <br> breaks, then the
								// text, unlike the plain newlines used in the row itself.
								myIntent.putExtra("testo", dataList.get(position).getData()+"<br><br>"+dataList.get(position).getTesto());
			          
			          context.startActivity(myIntent);
								
			    }
			});
				
		}
		@Override
		public int getItemCount(){
			return dataList.size();
		}

}
