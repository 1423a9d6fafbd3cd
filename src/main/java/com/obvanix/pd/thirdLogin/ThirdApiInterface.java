/*
 * Contract for third-party account actions: login, bind and fast login, each started from a
 * DialogFragment with a Bundle of parameters.
 */
package com.obvanix.pd.thirdLogin;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public  interface ThirdApiInterface
{
	void Login(@NonNull DialogFragment dialog, Bundle param);
	void Bind(@NonNull DialogFragment dialog, Bundle param);
	void FastLogin(@NonNull DialogFragment dialog, Bundle param);
}
