package com.xl.mobileClient;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches GAMEActivity in Robolectric, which stands in for Android, plays the host's part of
 * creating the first GL surface, and prints what the started screen holds and what the engine received.
 * Run alone: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void Run()
	{
		GAMEActivity kActivity = GAMEActivityTest.Start(null);
		System.out.println("== " + kActivity.getTitle() + ": the started screen");
		Print(kActivity.findViewById(android.R.id.content), "  ");
		System.out.println("== what the engine received");
		for (String kCall : GAMEActivityTest.Engine())
			System.out.println("  " + kCall);
	}

	static void Print(View kView, String kIndent)
	{
		String kId = kView.getId() == View.NO_ID ? "" : " id/" + kView.getResources().getResourceEntryName(kView.getId());
		String kShown = kView.getVisibility() == View.VISIBLE ? "visible" : "hidden";
		System.out.println(kIndent + kView.getClass().getSimpleName() + kId + " " + kView.getWidth() + "x" + kView.getHeight() + " " + kShown);
		if (kView instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)kView).getChildCount(); i++)
				Print(((ViewGroup)kView).getChildAt(i), kIndent + "  ");
		}
	}
}
