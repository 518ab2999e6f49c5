package com.myapplication;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

public class CatalogueTest extends AppTest {

    @Test
    public void startShowsOneGridCellPerCategory() throws Exception {
        MainActivity activity = start();

        RecyclerView grid = activity.findViewById(R.id.gridLayout);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.listLayout).getVisibility());
    }
}
