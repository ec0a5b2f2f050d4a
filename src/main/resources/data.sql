MERGE INTO USR (TEN_ID, USR_ID, USR_NM, STS) KEY (TEN_ID, USR_ID) VALUES ('T01', 'admin', 'Administrator', 'C');

MERGE INTO MENU (TEN_ID, MENU_CD, LANG_CCD, MENU_NM, STS) KEY (TEN_ID, MENU_CD, LANG_CCD) VALUES
    ('T01', 'M100', 'ko', '첨부파일 관리', 'C'),
    ('T01', 'M100', 'ko_KR', '첨부파일 관리', 'C'),
    ('T01', 'M100', 'en', 'Attachment management', 'C'),
    ('T01', 'M100', 'en_US', 'Attachment management', 'C');
