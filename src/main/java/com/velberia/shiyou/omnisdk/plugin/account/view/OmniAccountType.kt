package com.velberia.shiyou.omnisdk.plugin.account.view

/**
 * Marks an Int that holds an account type: 1 guest, 2 email (sg), a plugin's account_type from
 * project_config.json, or the channel's own type.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
annotation class OmniAccountType
