/*
 * A full-height bottom sheet that lets the user pick a country dialing code. Once the view exists,
 * onViewCreated sets up the sheet, wires the search field to PhoneCodesAdapter's filter and starts
 * TaskGetPhoneCodes on the thread pool. The task builds one PhoneCode per region supported by
 * libphonenumber, sorts them by country name and loads them into the adapter while a progress bar
 * is replaced by the list. Tapping a row stores the chosen code and ISO in PreferencesDataBase and
 * reports it to the listener, which must be set with setListener beforehand.
 */
package com.example.hmo.bns.phones;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.PreferencesDataBase;
import com.example.hmo.bns.models.PhoneCode;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class PhoneCodesDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "PhoneCodesDialogFragment";
    private PhoneCodesAdapter adapter;
    private RecyclerView recyclerView;
    private TextInputLayout textInputLayout;
    private ProgressBar progressBar;
    private OnDialogResultListener listener;
    private View imageViewBack;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Fetched in onCreate and read both on the main thread after a tap and on the task's worker
     * thread for the language.
     */
    private PreferencesDataBase preferencesDataBase;

    public static PhoneCodesDialogFragment newInstance() {
        return new PhoneCodesDialogFragment();
    }

    /**
     * Needs the view already attached to the dialog, since its parent is the sheet container and
     * getDialog must be non-null; it opens expanded and skips the collapsed state.
     */
    private void setupBottomSheet(View view) {
        View parent = (View) view.getParent();
        bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setSkipCollapsed(true);
        // Setting the root's minimum height to the full screen height makes the sheet cover the
        // screen when expanded.
        getDialog().findViewById(R.id.root).setMinimumHeight(
                Resources.getSystem().getDisplayMetrics().heightPixels
        );
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesDataBase = PreferencesDataBase.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_codes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBottomSheet(view);
        recyclerView = view.findViewById(R.id.rv);
        textInputLayout = view.findViewById(R.id.textInputLayout);
        progressBar = view.findViewById(R.id.progressBar);
        imageViewBack = view.findViewById(R.id.imageViewBack);

        imageViewBack.setOnClickListener((v) -> {
        });

        // Saves the choice before notifying; listener has no null check, so setListener must run
        // before the user can tap a row.
        adapter = new PhoneCodesAdapter(phoneCode -> {
            preferencesDataBase.saveUserPhoneCode(phoneCode.getCode(), phoneCode.getIso());
            listener.onResult(phoneCode);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Each edit runs the adapter's filter asynchronously, and results arrive on the main
        // thread.
        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Started after the adapter exists, so onPostExecute always has an adapter to load into.
        new TaskGetPhoneCodes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    public interface OnDialogResultListener {
        void onResult(PhoneCode code);
    }

    /**
     * Builds the whole list off the main thread; onPreExecute and onPostExecute switch between
     * progress bar and list on the main thread.
     */
    private class TaskGetPhoneCodes extends AsyncTask<Void, Void, List<PhoneCode>> {
        @Override
        protected List<PhoneCode> doInBackground(Void... voids) {
            final List<PhoneCode> phoneCodes = new ArrayList<>();
            final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            // Two-letter region codes that libphonenumber can format.
            final Set<String> set = PhoneNumberUtil.getInstance().getSupportedRegions();
            final String[] codes = set.toArray(new String[0]);
            for (String code : set) {
                // getDisplayCountry names the region in the default display locale.
                final Locale locale = new Locale(preferencesDataBase.getLanguage().toString(), code);
                final PhoneCode phoneCode = new PhoneCode();
                phoneCode.setCountry(locale.getDisplayCountry());
                phoneCode.setIso(code);
                // Maps a region to its calling code, for example "FR" to 33, stored as the text
                // "33".
                phoneCode.setCode(String.valueOf(phoneNumberUtil.getCountryCodeForRegion(code)));
                // The flag address is a fixed base path followed by the region code and ".png".
                phoneCode.setFlag("https://raw.githubusercontent.com/yammadev/flag-icons/master/png/" + code + ".png");
                phoneCodes.add(phoneCode);
            }
            final Comparator<String> comparator = new StringComparator();
            // Orders rows by country name using StringComparator.
            Collections.sort(phoneCodes, (p1, p2) -> comparator.compare(p1.getCountry(), p2.getCountry()));
            return phoneCodes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.hideView(recyclerView);
            ViewUtils.showView(progressBar);
        }

        @Override
        protected void onPostExecute(List<PhoneCode> codes) {
            super.onPostExecute(codes);
            // Only a non-null result swaps the progress bar for the list and loads the codes.
            if (codes != null) {
                ViewUtils.hideView(progressBar);
                ViewUtils.showView(recyclerView);
                adapter.load(codes);
            }
        }

    }

    /**
     * Orders nulls first and treats equal strings, including two nulls, as 0, otherwise
     * String.compareTo, which compares UTF-16 values, so "Zambia" sorts before a name starting
     * with "Å" and capitals before lowercase.
     */
    private class StringComparator implements Comparator<String> {
        @Override
        public int compare(String c0, String c1) {
            if (Objects.equals(c0, c1)) {
                return 0;
            }
            if (c0 == null) {
                return -1;
            }
            if (c1 == null) {
                return 1;
            }
            return c0.compareTo(c1);
        }
    }
}
