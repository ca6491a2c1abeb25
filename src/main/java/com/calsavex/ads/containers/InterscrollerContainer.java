/*
 * Places an interscroller ad in a RecyclerView item container and ties its behavior to how the
 * list scrolls. bind takes the RecyclerView from manager.n() and calls bindAdTo. bindAdTo fetches
 * the ad, sizes its view to screen width by reveal height, and makes it the container's only
 * child. When Q() is false, the code sets up fling limiting. When Q() is true, a viewability
 * callback runs once the ad is fully visible or its bottom is visible: it scrolls to the ad's
 * position, blocks drags and runs a dwell countdown with a progress bar before releasing the list.
 * The position comes from the constructor or is found on the first scroll, and the scrollListened,
 * flingSet, positionSet and bound flags stop each setup from repeating.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.b_2;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.listeners.InterScrollListener;

import v0.g_2;

public class InterscrollerContainer {
	private g_2 manager;
	private Context context;
	private String placementId;
	private y0.c_2 ad;
	private View adView;
	/**
	 * Set when the dwell countdown starts; the H0 callback uses it to end the dwell early.
	 */
	private CountDownTimer dwellTimer;
	private int dwell = 0;
	/**
	 * Zero makes bindAdTo use the RecyclerView's height instead.
	 */
	private int revealHeight;
	/**
	 * Null until the constructor supplies it or the first scroll finds it; while it is null, the
	 * pin callback does nothing.
	 */
	private Integer adPosition;
	/**
	 * Latest viewability from the fling-control callback; onFling limits speed only while this is
	 * above zero.
	 */
	private int visiblePosition = 0;
	private boolean bound;
	private boolean positionSet;
	private boolean scrollListened;
	private boolean flingSet;
	
	public InterscrollerContainer(@NonNull Context context,
	                              @NonNull g_2 manager,
	                              @NonNull String placementId,
	                              @Nullable Integer position) {
		this.context = context;
		this.placementId = placementId;
		this.manager = manager;
		this.adPosition = position;
		this.bound = false;
	}

	private void stopAdControls() {
		ad.N(false);
		ad.O(false);
	}

	/**
	 * C0 gets 2000 when t0() is "video" and 1000 otherwise. The timer length is minSeenTime halved
	 * and capped at 2 seconds. For example, 7 gives min(3, 2) = 2 s and 3 gives 1 s, while 1 gives
	 * 0, so y0 runs at once with no timer.
	 */
	private void startDwellTimer(int minSeenTime) {
		((b_2)ad).C0(ad.a(), ((b_2)ad).t0().equals("video") ? 2000 : 1000);

		int minSeenTimeSec = Math.min(minSeenTime / 2, 2);

		if(minSeenTimeSec > 0) {
			new CountDownTimer(1000 * minSeenTimeSec ,1000) {
				@Override
				public void onTick(long l) { }
				@Override
				public void onFinish() {
					((b_2)ad).y0();
					ad.N(false);
					this.cancel();
				}
			}.start();
		} else {
			((b_2)ad).y0();
		}
	}
	
	private void addScrollListener(ViewGroup adViewContainer, RecyclerView recyclerView) {
		
		// When U() is true, no scroll listener is added at all.
		if (((b_2)ad).U()) { return; }
		
		if (adPosition != null) {
			recyclerView.addOnScrollListener(new InterScrollListener(adPosition, dwell, ad));
		} else {

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
					ViewGroup parent;
					View view = adViewContainer;
					try {
						parent = (ViewGroup)view.getParent();
						if(parent == null) {
							return;
						}
						// walk up until the direct child of the RecyclerView is found
						while (!(parent instanceof RecyclerView)) {
							view = parent;
							// The top was reached without finding a RecyclerView, so the container
							// is not attached yet and the next scroll tries again.
							if(view == null) {
								return;
							}
							parent = (ViewGroup)view.getParent();
						}
						int position = rv.getChildLayoutPosition(view);
						
						// NO_POSITION means rv does not lay out this child right now, so discovery
						// waits for a later scroll.
						if(position != RecyclerView.NO_POSITION) {
							if (adPosition == null) {
								adPosition = position;
								rv.removeOnScrollListener(this);
								rv.addOnScrollListener(new InterScrollListener(adPosition, dwell, ad));
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						rv.removeOnScrollListener(this);
						Log.i("InterscrollerContainer",
							"Cannot get ad position, dwell and reveal options not available for Interscroller ad.");
					}
					
				}
			});
		}
	}
	
	private void setupFlingControl(RecyclerView recyclerView, int flingSpeed) {
		// A speed of zero or less turns fling control off.
		if(flingSpeed <= 0) { return;}
		// On the first callback with positive viewability, the list is stopped and flung downward
		// at 1000. The flung flag makes sure the fling listener is installed only once.
		ad.a().c(new ViewabilityMeasurer.a_2() {
			boolean flung = false;
			@Override
			public void a(int viewability, ViewabilityMeasurer.POSISTION position) {
				visiblePosition = viewability;
				if (visiblePosition > 0 && !flung) {
					recyclerView.stopScroll();
					recyclerView.fling(0, 1000);
					flung = true;
					recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
						@Override
						public boolean onFling(int xSpeed, int ySpeed) {
							if(visiblePosition > 0 && ViewabilityMeasurer.h(adView)) {
								// For example, with flingSpeed 3000 and ySpeed -5000, the fling is
								// reissued at -3000 and the original is consumed. The reissued
								// fling reaches this listener again with exactly 3000, which is
								// not greater than the limit, so it proceeds normally.
								if(Math.abs(ySpeed) > flingSpeed) {
									ySpeed = Math.abs(flingSpeed) * (int)Math.signum((double) ySpeed);
									recyclerView.fling(xSpeed, ySpeed);
									return true;
								}
							}
							return false;
						}
					});
				}
			}
		});
	}
	
	public static RelativeLayout createLayout(Context context) {
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(params);
		return layout;
	}
	
	public void bind(ViewGroup adViewContainer) throws DioSdkException {
		// The RecyclerView must be set on the manager first; if n() is null, the exception tells
		// the caller so.
		if (manager.n() != null) {
			bindAdTo(adViewContainer, manager.n());
		} else {
			throw new DioSdkException("Set parent RecyclerView before binding Interscroller");
		}
	}
	
	public void bindAdTo(ViewGroup adViewContainer, ViewGroup parentRecycler) {
		
		// bound is set only after the pin fires, so earlier calls redo the view setup; the scroll
		// listener and the viewability callbacks are added once.
		if (bound) { return;}
		
		try {
			// A failed fetch is only logged, so ad keeps its earlier value, which may be null.
			ad = (y0.c_2) manager.d(placementId).g().f();
		} catch (DioSdkException e) {
			Log.i("com.calsavex.ads.ads", e.getLocalizedMessage());
		}
		
		if(ad == null || !ad.p(parentRecycler.getContext())) { return; }
		
		// parentRecycler must be a RecyclerView, or this cast throws.
		RecyclerView recyclerView = (RecyclerView) parentRecycler;

		if (!scrollListened) {
			scrollListened = true;
			addScrollListener(adViewContainer, recyclerView);
		}

		int revealHeight = this.revealHeight != 0 ? this.revealHeight : parentRecycler.getHeight();

		try{
			// l receives the reveal height only together with D, so later binds keep the first
			// value.
			if(!ad.u()) {
				ad.D(context);
				ad.l(revealHeight);
			}
			adView = ad.getView();
		} catch(AdViewException e) {
			Log.e(getClass().getSimpleName(), "Player is not defined");
		} catch(DioSdkInternalException e) {
			e.printStackTrace();
		}

		if(adView == null) {
			return;
		}
		
		// Width comes from Controller.E().a.h(), the same source InfeedContainer uses for
		// fit-width sizing.
		int parentWidth = Controller.E().a.h();
		RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(parentWidth, revealHeight);
		
		adView.setLayoutParams(adViewParams);
		
		if(adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}

		// The container is emptied so the ad view is its only child, even when the item view is
		// reused.
		if(adViewContainer.getChildCount() > 0) {
			adViewContainer.removeAllViews();
		}
		adViewContainer.addView(adView, 0);

		// When Q() is false, the first bind only calls b() and then either clears the list's fling
		// listener (U() true) or limits fling speed to r(). Every bind on this path returns before
		// the pin logic. When Q() is true, positionSet keeps the viewability callback from being
		// registered twice.
		if(!ad.Q()) {
			if(!positionSet && !flingSet) {
				flingSet = true;
				ad.b();
				if(((b_2)ad).U()) {
					recyclerView.setOnFlingListener(null);
				} else {
					setupFlingControl(recyclerView, ad.r());
				}
			}
			return;
		} else if (positionSet) {
			return;
		} else {
			this.positionSet = true;
		}

		ad.a().c(new ViewabilityMeasurer.a_2() {
			@Override
			public void a(int viewability, ViewabilityMeasurer.POSISTION position) {
				// Pinning needs Q(), an armed positionSet and a known adPosition; until the scroll
				// listener finds the position, callbacks pass without effect.
				if (ad.Q() && positionSet && adPosition != null) {
					if(viewability >= 100 || position == ViewabilityMeasurer.POSISTION.BOTTOM_IS_VISIBLE) {
						// keep the ad in place while it is fully visible
						RecyclerView.SimpleOnItemTouchListener touchControl = new RecyclerView.SimpleOnItemTouchListener() {
							@Override
							public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
								// Each intercepted touch snaps the list back to adPosition.
								// Returning true for ACTION_MOVE claims drags so the list cannot
								// scroll, while other actions pass through.
								rv.scrollToPosition(adPosition);
								return e.getAction() == MotionEvent.ACTION_MOVE;
							}
						};

						recyclerView.smoothScrollToPosition(adPosition);
						recyclerView.addOnItemTouchListener(touchControl);

						if(ad.j() > 0) {
							startDwellTimer(ad.j());
							
							ProgressBar progressBar = ad.k();
							progressBar.setVisibility(View.VISIBLE);
							// The bar counts in milliseconds. For example, with j() = 5 the max is
							// 5000, and a tick with 1200 ms left sets progress to 3800.
							progressBar.setMax(ad.j() * 1000);
							
							dwellTimer = new CountDownTimer(ad.j() * 1000, 10) {
								@Override
								public void onTick(long l) {
									progressBar.setProgress((int) (ad.j() * 1000 - l));
								}
								
								@Override
								public void onFinish() {
									((b_2)ad).D0();
									recyclerView.removeOnItemTouchListener(touchControl);
									progressBar.setVisibility(View.GONE);
									ad.K();
									stopAdControls();
									this.cancel();
								}
							};

							((b_2)ad).H0(new b_2.b_3() {
								@Override
								public void a() {
									if(dwellTimer != null) {
										dwellTimer.onFinish();
										dwellTimer.cancel();
									}
									((b_2)ad).D0();
									stopAdControls();
								}
							});
							
							dwellTimer.start();
							
						} else {
							((b_2)ad).y0();
							stopAdControls();
							recyclerView.removeOnItemTouchListener(touchControl);
							((b_2)ad).C0(ad.a(), ((b_2)ad).t0().equals("video") ? 2000 : 1000);
							ad.O(false);
							ad.N(false);
							((RecyclerView) parentRecycler).removeOnItemTouchListener(touchControl);
						}

						// With positionSet cleared and bound set, this callback no longer acts,
						// and later bindAdTo calls return at the top.
						positionSet = false;
						bound = true;
					}
				}
			}
		});
	}
}
