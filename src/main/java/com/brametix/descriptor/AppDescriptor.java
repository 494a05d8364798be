/*
 * Provides a synchronized, lazily created singleton that holds the product name and the site URL.
 * The site URL is taken from WebEntityDescriptor during init, so the first call here also creates
 * that descriptor if it does not exist yet.
 */
package com.brametix.descriptor;

import java.io.IOException;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppDescriptor {
    private static final Logger logger = LoggerFactory.getLogger(AppDescriptor.class);
    private static AppDescriptor INSTANCE;
    private String productName = "BRAMETIX";
    private String brametixSite = "";

    private AppDescriptor() {}

    public static synchronized AppDescriptor getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppDescriptor();
            try {
                INSTANCE.init();
            } catch (IOException e) {
                e.printStackTrace();
                // When init fails, the instance is dropped and null is returned, so the next call
                // tries again.
                INSTANCE = null;
            }
        }
        return INSTANCE;
    }

    private void init() throws IOException {
        brametixSite = WebEntityDescriptor.getInstance().getBRAMETIXSiteUrl();

        logger.debug("Product Name : " + getProductName());
        logger.debug("BRAMETIX Site : " + brametixSite);
    }

    public String getBRAMETIXSite() {
        return brametixSite;
    }


    // 실행 환경에 따라, 제품명이 바뀌도록 한다.
    public String getProductName() {
        IProduct product = Platform.getProduct();
        if (product != null) {
            // The platform name overwrites the field, so once a running product has been seen the
            // default is no longer returned, even if a later call finds no product.
            productName = product.getName();
        }
        return productName;
    }


}
