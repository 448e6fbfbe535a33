package com.app.slidingmenu;

import android.view.View;

import com.i.launcher.util.EventLogger;

 final class CleanupClickListener
   implements View.OnClickListener
 {
   final CleanupToolView toolView;

   CleanupClickListener(CleanupToolView toolView)
   {
     this.toolView = toolView;
   }

   public final void onClick(View view)
   {
     // cleaning is true while a cleanup run is in progress, so repeat taps do not start a
     // second run; the click is logged either way.
     if (!this.toolView.cleaning)
       this.toolView.startCleanup();
     EventLogger.logEvent("Sidebar", "clickCleaner");
   }
 }
