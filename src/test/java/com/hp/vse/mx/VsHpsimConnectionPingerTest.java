/*
 * Checks that a keep-alive that throws does not stop the pinger: after one token's ping fails, a
 * token added next is still pinged.
 */
package com.hp.vse.mx;

import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.hp.mx.soap.v5_2.server.MxpiMain;

import java.rmi.RemoteException;

import org.junit.jupiter.api.Test;

class VsHpsimConnectionPingerTest {

    @Test
    void refusedKeepAliveLeavesOtherTokensPinged() throws Exception {
        VsHpsimConnectionPinger pinger = new VsHpsimConnectionPinger();
        MxpiMain refusing = mock(MxpiMain.class);
        doThrow(new RemoteException("Unknown logon token.")).when(refusing).keepAlive("gone");
        pinger.addToken("gone", refusing);
        // The first ping runs with no delay, so it is expected well within the two-second wait.
        verify(refusing, timeout(2000)).keepAlive("gone");

        MxpiMain mxpiMain = mock(MxpiMain.class);
        pinger.addToken("tok", mxpiMain);
        verify(mxpiMain, timeout(2000)).keepAlive("tok");
    }
}
