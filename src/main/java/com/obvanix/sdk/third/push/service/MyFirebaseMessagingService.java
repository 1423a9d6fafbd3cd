/*
 * Subclasses Firebase's messaging service without overriding any behaviour.
 */
package com.obvanix.sdk.third.push.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
