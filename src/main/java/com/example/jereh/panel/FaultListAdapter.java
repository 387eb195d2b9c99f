/*
 * Fault list adapter that reuses the part adapter unchanged, so rows show each entry's faultName.
 */
package com.example.jereh.panel;

import android.content.Context;

import com.example.jereh.model.PhonePartEntity;

import java.util.List;

/**
 * 病象列表行：病象名称，与部位列表相同
 */
public class FaultListAdapter extends PartListAdapter {

	public FaultListAdapter(Context ctx, List<PhonePartEntity> list) {
		super(ctx, list);
	}
}
