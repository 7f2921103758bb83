/*
 * Hosts a NearbyActivitiesFragment in the frament container and passes it the tag string this
 * activity was started with.
 */
package com.quaravel.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaravel.app.R;
import com.quaravel.app.fragment.NearbyActivitiesFragment;

public class FujinActivityRecommended extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set directly here, so the fragment container exists before fillView adds
		// the fragment.
		setContentView(R.layout.fujin_activity_frament);
	}

	@Override
	public void initViewFromXML() throws Exception {
		
	}

	@Override
	public void initData() {
		
		
	}
	@Override
	public void fillView() throws Exception {
		// Forwarded as the fragment's tag argument; it is null if the caller gave no tag extra.
		String tag=getIntent().getStringExtra("tag");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		NearbyActivitiesFragment fragment = new NearbyActivitiesFragment();
		Bundle bb=new Bundle();
		bb.putString("tag", tag);
		fragment.setArguments(bb);
		transaction.add(R.id.frament,fragment);
		transaction.commit();
		
	}
	@Override
	public void initListener() {
		
		
	}
}
