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
      // The loader's result object is ignored; values come from the activity. The served
      // accessors zba/zbb are synthetic, which javac cannot name, so they are called by reflection.
      try {
      this.a.setResult((Integer) SignInHubActivity.class.getDeclaredMethod("zba", SignInHubActivity.class).invoke(null, this.a),
              (android.content.Intent) SignInHubActivity.class.getDeclaredMethod("zbb", SignInHubActivity.class).invoke(null, this.a));
      } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
      // The activity closes as soon as loading finishes.
      this.a.finish();
   }

   @Override
   public final void onLoaderReset(Loader loaderProcessingSignIn) {
   }
}
