package com.telredex.fingerprint;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunSeedsTheFoldersAndOpensCreate() {
        launch();
        next(Create.class);
        assertEquals(2, folders().size());
        assertEquals("Images", folders().get(0).getFolderName());
        assertEquals("Videos", folders().get(1).getFolderName());
    }
}
