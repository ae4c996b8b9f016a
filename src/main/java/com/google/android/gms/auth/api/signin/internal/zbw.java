package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

final class zbw implements LoaderManager.LoaderCallbacks {
   /**
    * The second constructor argument is not kept.
    */
   final SignInHubActivity a;

   zbw(SignInHubActivity signInHubActivity,
                            zbv signInHubArguments) {
      this.a = signInHubActivity;
   }

   @Override
   public final Loader onCreateLoader(int n, Bundle args) {
      return new zbc(this.a, GoogleApiClient.getAllClients());
   }

   @Override
   public final void onLoadFinished(Loader loaderProcessingSignIn, Object o) {
      // The loader's result object is ignored; values come from the activity.
      this.a.setResult(SignInHubActivity.m(this.a),
              SignInHubActivity.n(this.a));
      // The activity closes as soon as loading finishes.
      this.a.finish();
   }

   @Override
   public final void onLoaderReset(Loader loaderProcessingSignIn) {
   }
}
