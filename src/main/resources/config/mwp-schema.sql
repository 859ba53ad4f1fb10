-- The product's tables in the portal's release database: the preload-notice data of each user
-- (MWP_PLN_RULES, one row a value: PROMPT_USER, DISPLAY_COUNT or LAST_DISPLAY_TIME) and the last
-- preload-notice id handed out (MWP_PLN_ID).
CREATE TABLE MWP_PLN_RULES (NODE_ID VARCHAR(255) NOT NULL, USER_ID VARCHAR(255), USER_DN VARCHAR(1024), INT_ID INTEGER NOT NULL, NAME VARCHAR(32) NOT NULL, VALUE VARCHAR(64));
CREATE TABLE MWP_PLN_ID (LAST_ID INTEGER)
