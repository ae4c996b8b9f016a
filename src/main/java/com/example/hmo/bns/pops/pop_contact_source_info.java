/*
 * Bottom sheet of a source's contact details. The base class gets its list from adapter(), which
 * fetches and wraps the details, and onCreateDialog titles the sheet with the source's name.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.ContactInfoAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Source;

/**
 * Contact details of a news source, loaded from the server when the sheet opens. Callers set
 * source.
 */
public class pop_contact_source_info extends PopBase {
    public Source source;

    @Override
    protected RecyclerView.Adapter adapter() throws Exception {
        return new ContactInfoAdapter(DAOG2.getSourceContactInfo(getActivity(), source), getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // source must be set before the dialog is created, because getName() is called on it here
        // directly.
        return sheet(source.getName(), true);
    }
}
