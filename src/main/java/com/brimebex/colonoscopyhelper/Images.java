/*
 * Shows the image gallery tab and opens a chosen picture in ViewImageActivity. onCreateView only
 * inflates tab_images. onStart runs after the view exists, so it looks up the ten ImageViews there
 * and gives each one a click listener. Every listener builds an explicit Intent carrying two
 * extras under keys declared on ViewImageActivity: the drawable resource id of the picture and the
 * title to show with it. The thumbnails in the layout are paired with the drawables sent in the
 * Intent only through these listeners.
 */
package com.brimebex.colonoscopyhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Images extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; passing container still lets the layout params of tab_images apply.
		View v = inflater.inflate(R.layout.tab_images, container, false);

		return v;

	}

	@Override
	public void onStart() {
		super.onStart();

		// getView() is non-null here because onStart follows onCreateView. onStart runs again each
		// time the fragment becomes visible, so the lookups and listeners are redone, and
		// setOnClickListener replaces the earlier listener rather than adding a second one.
		ImageView ivNormalMucosa = (ImageView) getView().findViewById(
				R.id.ivNormalMucosa);
		ImageView ivNormalColon = (ImageView) getView().findViewById(
				R.id.ivNormalColon);
		ImageView ivPoorPrep = (ImageView) getView()
				.findViewById(R.id.ivPoorPrep);
		ImageView ivColonPolyp = (ImageView) getView().findViewById(
				R.id.ivColonPolyp);
		ImageView ivDiverticulosis = (ImageView) getView().findViewById(
				R.id.ivDiverticulosis);
		ImageView ivUlcer = (ImageView) getView().findViewById(R.id.ivUlcer);
		ImageView ivCrohns = (ImageView) getView().findViewById(R.id.ivCrohns);
		ImageView ivHemmorrhoid = (ImageView) getView().findViewById(
				R.id.ivHemmorrhoid);
		ImageView ivLipoma = (ImageView) getView().findViewById(R.id.ivLipoma);
		ImageView ivColonCancer = (ImageView) getView().findViewById(
				R.id.ivColonCancer);

		// Adding an image takes three matching pieces: an ImageView id in tab_images, a drawable,
		// and a listener like this one that sends that drawable id with its title.
		ivNormalColon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE, R.drawable.images_normal_colon);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Normal Colon");
				startActivity(intent);

			}
		});

		ivPoorPrep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE, R.drawable.images_poor_prep);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Poor Bowel Prep");
				startActivity(intent);

			}
		});

		ivColonPolyp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE, R.drawable.images_colon_polyp);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Colon Polyp");
				startActivity(intent);

			}
		});

		ivDiverticulosis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE,
						R.drawable.images_diverticulosis);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Diverticulosis");
				startActivity(intent);

			}
		});

		ivUlcer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				// The view is named ivUlcer, but it opens the ulcerative colitis picture under
				// that title.
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE,
						R.drawable.images_ulcerative_colitis);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Ulcerative Colitis");
				startActivity(intent);

			}
		});

		ivCrohns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE,
						R.drawable.images_crohns_disease);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Crohn's Disease");
				startActivity(intent);

			}
		});

		ivHemmorrhoid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE,
						R.drawable.images_internal_hemorrhoid);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Internal Hemorrhoid");
				startActivity(intent);

			}
		});

		ivLipoma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE, R.drawable.images_lipoma);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Lipoma");
				startActivity(intent);

			}
		});

		ivColonCancer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE,
						R.drawable.images_colon_cancer);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Colon Cancer");
				startActivity(intent);

			}
		});

		// This view is wired last although it was looked up first; the order does not matter
		// because each listener acts only on its own view.
		ivNormalMucosa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ViewImageActivity.class);
				intent.putExtra(ViewImageActivity.EXTRA_DRAWABLE, R.drawable.images_colon_normal_mucosa);
				intent.putExtra(ViewImageActivity.EXTRA_TITLE, "Colon Normal Mucosa");
				startActivity(intent);

			}
		});

	}

}
