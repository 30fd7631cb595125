/*
 * Cross-checks the id constants in R against the packaged resources by reflection. For each nested
 * type of R except styleable, each field whose name the resource table knows must carry the same
 * id.
 */
package com.dream.ningbo81890;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResourcesTest extends AppTest {

    /** Each resource that res/ defines has the id that the hand-kept R.java gives it. */
    @Test
    public void packagedResourcesHaveTheirIdsInR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int found = 0;
        for (Class<?> type : R.class.getClasses()) {
            // styleable holds attribute index values rather than resource ids, so it is skipped.
            if (type == R.styleable.class) continue;
            for (Field f : type.getFields()) {
                int id = res.getIdentifier(f.getName(), type.getSimpleName(), RuntimeEnvironment.getApplication().getPackageName());
                // getIdentifier returns 0 for a name with no packaged resource; such fields are
                // not compared.
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
                    found++;
                }
            }
        }
        // Keeps a run in which hardly any name matched from passing.
        assertTrue(found > 100);
    }
}
