/*
 * Lists the dialog variants that CustomDialogFragment picks its text and button label by.
 */
package com.privetia.app.ui.social

enum class DialogType { CONFIRM, POINT, LEVEL,REDIRECT }
