package com.velberia.shiyou.omnisdk.plugin.account.view
